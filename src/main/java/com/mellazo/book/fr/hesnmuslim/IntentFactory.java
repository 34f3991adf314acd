package com.mellazo.book.fr.hesnmuslim;

import android.net.Uri;

/**
 * Both methods give back the Uri they are passed, unchanged.
 */
public class IntentFactory {
	/** The link that is launched: it is handed on as it is. */
	public static Uri prepare(Uri uri, int kind) {
		return uri;
	}

	/** The link to open outside the app. */
	public static Uri toExternal(Uri uri) {
		return uri;
	}
}
