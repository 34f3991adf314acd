package com.mellazo.book.fr.hesnmuslim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {
	/**
	 * Opens an in-app link, andromo://Screen/page: the host names a screen of this app, which is
	 * started through the app's interstitial and shows the page. Returns false when the app has
	 * no such screen.
	 */
	public static boolean openLink(final Activity activity, Uri uri) {
		final Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + uri.getHost());
		// Checking this before queuing lets the caller report the failure. Otherwise startActivity
		// would throw later, inside the runnable.
		if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
			return false;
		}
		intent.putExtra("com.mellazo.book.fr.hesnmuslim.NAVIGATION_PAGE", uri.getPath());
		// The start may happen after this method returns, at whatever point the interstitial's
		// state sets.
		AdLoader.interstitial.requestAction(new Runnable() {
			public void run() {
				activity.startActivity(intent);
			}
		});
		return true;
	}

	/** Opens the link in another app; throws ActivityNotFoundException when none takes it. */
	public static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** The intent that hands an sms or smsto link to a messaging app. */
	public static Intent createIntent(Uri uri, String scheme) {
		return new Intent(Intent.ACTION_SENDTO, uri);
	}
}
