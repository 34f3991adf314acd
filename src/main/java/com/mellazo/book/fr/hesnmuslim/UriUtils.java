package com.mellazo.book.fr.hesnmuslim;

import android.net.Uri;

public class UriUtils {
	private static final String ASSETS = "file:///android_asset/";

	/** In-app links, andromo://Screen/page, open a screen of this app. */
	public static boolean isAppLink(Uri uri) {
		// The comparison is exact and case-sensitive. A relative link has a null scheme and gives
		// false.
		return "andromo".equals(uri.getScheme());
	}

	/** True for a page bundled with the app. */
	public static boolean isInternal(Uri uri) {
		return uri.toString().startsWith(ASSETS);
	}

	/** The name that a message gives the link. */
	public static String getDisplayName(Uri uri) {
		return uri.toString();
	}

	/** A bundled page's name, without the assets folder in front of it. */
	public static String formatName(String name) {
		return name.startsWith(ASSETS) ? name.substring(ASSETS.length()) : name;
	}

	/** Drops the "//" that pages put after "tel:", which the dialer does not take. */
	public static Uri cleanTelUri(Uri uri) {
		return Uri.fromParts("tel", uri.getSchemeSpecificPart().replaceFirst("^//", ""), null);
	}
}
