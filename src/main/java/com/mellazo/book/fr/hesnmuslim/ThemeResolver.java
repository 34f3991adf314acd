package com.mellazo.book.fr.hesnmuslim;

import android.app.Activity;
import android.content.pm.PackageManager;

public class ThemeResolver {
	/** Returns the theme resource that the activity runs with, or 0 when it has none. */
	public static int resolve(Activity activity) {
		// 0 also comes back when neither the activity nor the app sets a theme.
		try {
			return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
