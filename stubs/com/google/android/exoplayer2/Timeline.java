// Stand-in for ExoPlayer 2 (not served here): the media timeline; the stand-in player reports none.
package com.google.android.exoplayer2;

public class Timeline {
}
