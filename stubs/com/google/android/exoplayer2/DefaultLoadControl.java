// Stand-in for ExoPlayer 2 (not served here): the default buffering policy; the stand-in player
// loads nothing, so it has nothing to decide.
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
