// Stand-in for ExoPlayer 2 (not served here): the default bandwidth meter; the stand-in player
// loads nothing, so there is nothing to measure.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}
