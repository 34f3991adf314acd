/*
 * Names the three playback states that status broadcasts report by name.
 */
package com.mellazo.book.fr.hesnmuslim;

public class AudioPlayer {
	public enum PlaybackStatus { Playing, Paused, Stopped }
}
