// Stand-in for ExoPlayer 2 (not served here): an error reported to the player's listeners; the
// stand-in player, which loads nothing, has none to report.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
}
