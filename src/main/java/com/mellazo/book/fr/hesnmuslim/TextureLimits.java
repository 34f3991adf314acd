package com.mellazo.book.fr.hesnmuslim;

/** The largest bitmap that the hardware canvas takes, as MaxTextureSizeLinearLayout read it. */
public class TextureLimits {
	/**
	 * Both stay 0 until a hardware-accelerated draw sets them.
	 */
	public static int maxBitmapWidth;
	public static int maxBitmapHeight;
}
