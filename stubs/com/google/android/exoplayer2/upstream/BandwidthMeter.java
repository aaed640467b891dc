// Stand-in for ExoPlayer 2 (not served here): estimates the network bandwidth.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
