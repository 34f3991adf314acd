package com.mellazo.book.fr.hesnmuslim;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Base of the app's screens: sets the layout, the action bar's title and Up, loads the ads once
 * the first layout is done and tells the app's interstitial when the screen is backgrounded or
 * resumed.
 */
public abstract class AndromoActivity extends Activity {
	protected abstract String getActivityTitleForAnalytics();
	protected abstract String getActivityTypeForAnalytics();
	protected abstract boolean getHandleCustomWindowColor();
	public abstract String[] getParentClassNamesArray();
	protected abstract boolean isDetailActivity();
	protected abstract boolean isParentReachable();
	protected abstract boolean isToolbarEnabled();
	protected abstract void setContentView();

	/**
	 * Subclasses supply the layout, title and parent names through the abstract methods above, and
	 * onCreate calls them in this order.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		// Under some themes there is no action bar, so getActionBar() can be null. Up shows only
		// when a parent screen is reachable.
		if (isToolbarEnabled() && getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
		// View.post runs this on the main thread once the decor view is attached, after onCreate
		// has returned.
		getWindow().getDecorView().post(new Runnable() {
			public void run() {
				onDelayedAdLoad();
			}
		});
	}

	protected void setToolbarTitle(int titleId) {
		setTitle(titleId);
	}

	/** Called once the screen's first layout is done. */
	public void onDelayedAdLoad() {
	}

	/**
	 * Interstitial actions queued for ON_BACKGROUNDED or ON_RESUMED run from these two calls.
	 */
	@Override
	public void onPause() {
		super.onPause();
		AdLoader.interstitial.onBackgrounded();
	}

	@Override
	public void onResume() {
		super.onResume();
		AdLoader.interstitial.onResumed();
	}

	public static class ParentHelper {
		/** True when one of the activity's parent class names is a screen of this app. */
		public boolean isReachable(AndromoActivity activity, String navigationStyle) {
			// The first name that resolves returns true, and an empty array gives false.
			for (String name : activity.getParentClassNamesArray()) {
				try {
					activity.getPackageManager().getActivityInfo(new ComponentName(activity, name), 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					// not a screen of this app
				}
			}
			return false;
		}
	}
}
