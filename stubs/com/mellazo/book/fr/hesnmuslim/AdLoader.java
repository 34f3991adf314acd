// Stand-in for the ad service: no ad network can be had here, so no banner or interstitial shows.
package com.mellazo.book.fr.hesnmuslim;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class AdLoader {
	/** The app's one interstitial. */
	static final InterstitialHelperBase interstitial = new Interstitial();

	/** There is no ad, so the banner area is hidden. */
	public static void loadBanner(Activity activity, LinearLayout layout, AdSettings.AdConfig config) {
		layout.setVisibility(View.GONE);
	}

	/** Nothing is loaded, so there is nothing to reset. */
	public static void reset() {
	}

	/** An interstitial that is never ready, so it never shows and actions run at once. */
	static class Interstitial extends InterstitialHelperBase {
		@Override protected boolean isAvailableFor(Activity activity) { return false; }
		@Override protected boolean isReady() { return false; }
		@Override protected int getState() { return PlaybackState.IMMEDIATE; }
		@Override protected boolean isShowing() { return false; }
		@Override protected boolean tryShow() { return false; }
		@Override protected void dismiss() {}
	}
}
