/*
 * Integer codes 0 to 3 returned by an interstitial's getState; HelpersTest traces the run order
 * for each.
 */
package com.mellazo.book.fr.hesnmuslim;

/** When an interstitial's action runs. */
public class PlaybackState {
	public static final int IMMEDIATE = 0;
	public static final int AFTER_SHOW = 1;
	public static final int ON_BACKGROUNDED = 2;
	public static final int ON_RESUMED = 3;
}
