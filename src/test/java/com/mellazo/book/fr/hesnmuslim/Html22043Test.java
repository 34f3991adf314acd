package com.mellazo.book.fr.hesnmuslim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class Html22043Test {
	static final String DEFAULT_PAGE = "file:///android_asset/Html22043/index.html";

	/** The intent that the launcher sends. */
	static Intent launchIntent() {
		Context context = RuntimeEnvironment.getApplication();
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	static ActivityController<Html22043> launch(Intent intent) {
		return Robolectric.buildActivity(Html22043.class, intent).setup();
	}

	static ShadowWebView web(Html22043 activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webView1));
	}

	@Test
	public void launcherOpensTheDefaultPage() {
		Intent intent = launchIntent();
		assertEquals(Html22043.class.getName(), intent.getComponent().getClassName());
		Html22043 activity = launch(intent).get();
		assertEquals("Book", activity.getActionBar().getTitle().toString());
		assertEquals(DEFAULT_PAGE, web(activity).getLastLoadedUrl());
	}
}
