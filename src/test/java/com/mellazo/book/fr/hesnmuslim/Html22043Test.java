/*
 * Robolectric tests for the Html22043 screen, which shows bundled HTML pages in a web view. Each
 * test builds the screen, through start or its own ActivityController, and calls the web view's
 * client, chrome client or download listener by hand. Results are read back from Robolectric's
 * shadows: the last loaded URL, the next started intent, and the latest toast or dialog.
 * launchIntent and subPage build the starting intents, and the nested WithParent overrides the
 * parent names to test Up. The helpers read the fields that start fills, so start must run first.
 */
package com.mellazo.book.fr.hesnmuslim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class Html22043Test {
	/**
	 * Folder of this screen's bundled pages; PAGE is a page inside it that tests load and expect
	 * to see again.
	 */
	static final String PAGES = "file:///android_asset/Html22043/";
	static final String PAGE = PAGES + "page2.html";

	ActivityController<Html22043> controller;
	Html22043 activity;
	WebView view;
	WebViewClient client;

	/** The intent that the launcher sends. */
	static Intent launchIntent() {
		// Uses the app's own launch intent, so tests start whatever screen the launcher would,
		// which launcherOpensTheDefaultPage checks is Html22043.
		Context context = RuntimeEnvironment.getApplication();
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	static Intent subPage(String page) {
		// The extra holds a path such as /page2.html, which the screen resolves inside PAGES.
		return launchIntent().putExtra("com.mellazo.book.fr.hesnmuslim.NAVIGATION_PAGE", page);
	}

	void start(Intent intent) {
		// setup takes the screen through create, start, resume and visible; the fields below are
		// refilled on each call, so a test may start several times.
		controller = Robolectric.buildActivity(Html22043.class, intent).setup();
		activity = controller.get();
		view = activity.webView;
		client = shadowOf(view).getWebViewClient();
	}

	String loaded() {
		return shadowOf(view).getLastLoadedUrl();
	}

	Intent started() {
		// Pops the next started intent, so each call sees a new one and gets null when none is
		// left.
		return shadowOf(activity).getNextStartedActivity();
	}

	static WebResourceRequest request(String url) {
		// Main-frame GET with a gesture and no headers, for the client's request-based overloads.
		return new WebResourceRequest() {
			public Uri getUrl() { return Uri.parse(url); }
			public boolean isForMainFrame() { return true; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return true; }
			public String getMethod() { return "GET"; }
			public Map<String, String> getRequestHeaders() { return Map.of(); }
		};
	}

	/**
	 * Host lookup failure passed to the request-based onReceivedError.
	 */
	static final WebResourceError FAILED = new WebResourceError() {
		public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
		public CharSequence getDescription() { return "failed"; }
	};

	@Test
	public void launcherOpensTheDefaultPage() {
		Intent intent = launchIntent();
		assertEquals(Html22043.class.getName(), intent.getComponent().getClassName());
		start(intent);
		assertEquals("Book", activity.getActionBar().getTitle().toString());
		assertEquals(PAGES + "index.html", loaded());
		// The banner area is expected to be hidden, as AdLoader.loadBanner leaves it.
		assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
	}

	@Test
	public void subPageOpensUnlessItLeavesTheFolder() {
		start(subPage("/page2.html"));
		assertEquals(PAGE, loaded());
		// Paths that climb out of the folder with .. segments, with slashes or backslashes, must
		// fall back to the index page.
		for (String outside : new String[] {"/../secret.html", "/a\\..\\..\\secret.html"}) {
			start(subPage(outside));
			assertEquals(PAGES + "index.html", loaded());
		}
	}

	@Test
	public void savedStateIsRestored() {
		start(launchIntent());
		// Puts PAGE into history so recreate must save and restore it through the instance state.
		shadowOf(view).pushEntryToHistory(PAGE);
		controller.recreate();
		assertEquals(PAGE, controller.get().webView.copyBackForwardList().getCurrentItem().getUrl());
	}

	@Test
	public void linksOpenInTheirApps() {
		start(launchIntent());
		// Each row gives the followed link, the action of the started intent and its data. The //
		// after tel: is dropped, sms goes out as SENDTO, and the rest go out as VIEW.
		String[][] links = {
				{"tel://123", Intent.ACTION_DIAL, "tel:123"},
				{"sms:123", Intent.ACTION_SENDTO, "sms:123"},
				{"mailto:a@example.com", Intent.ACTION_VIEW, "mailto:a@example.com"},
				{"geo:1,2", Intent.ACTION_VIEW, "geo:1,2"},
				{"market://details?id=x", Intent.ACTION_VIEW, "market://details?id=x"},
				{"vnd.youtube:x", Intent.ACTION_VIEW, "vnd.youtube:x"}};
		for (String[] link : links) {
			assertTrue(client.shouldOverrideUrlLoading(view, link[0]));
			Intent intent = started();
			assertEquals(link[1], intent.getAction());
			assertEquals(link[2], intent.getDataString());
		}
		// An in-app link starts the screen named by its host and passes the path as the page
		// extra. The start goes through the interstitial, which runs it at once because no ad is
		// ready.
		assertTrue(client.shouldOverrideUrlLoading(view, request("andromo://Html22043/page2.html")));
		Intent screen = started();
		assertEquals(Html22043.class.getName(), screen.getComponent().getClassName());
		assertEquals("/page2.html", screen.getStringExtra("com.mellazo.book.fr.hesnmuslim.NAVIGATION_PAGE"));
		// Ordinary web links are left to the web view, so the client returns false.
		assertFalse(client.shouldOverrideUrlLoading(view, request("https://example.com/")));
	}

	@Test
	public void linksThatNoAppTakesToastTheirOwnMessage() {
		start(launchIntent());
		// From here startActivity throws when no app matches, so each link reaches its own
		// fallback toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		String[][] links = {
				{"tel:1", "No dialer available"},
				{"sms:1", "No app found to open URL"},
				{"mailto:a@example.com", "No email clients configured"},
				{"geo:1,2", "No app found to open map location"},
				{"market://details?id=x", "No app found to open market link"},
				{"vnd.youtube:x", "No app found to open URL"},
				{"andromo://Missing/page.html", "Failed to open andromo://Missing/page.html"}};
		for (String[] link : links) {
			assertTrue(client.shouldOverrideUrlLoading(view, link[0]));
			assertEquals(link[1], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aboutBlankReopensTheLastLinkAndAnEmptyLinkIsSwallowed() {
		start(launchIntent());
		// Records tel:123 as the last link; the about:blank load that follows is expected to
		// reopen it rather than show a blank page.
		client.shouldOverrideUrlLoading(view, "tel:123");
		started();
		assertTrue(client.shouldOverrideUrlLoading(view, "about:blank"));
		assertEquals("tel:123", started().getDataString());
		// After a web link is let through, about:blank reloads it in the view; an empty link is
		// consumed, and nothing is loaded or started.
		assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/"));
		assertTrue(client.shouldOverrideUrlLoading(view, "about:blank"));
		assertEquals("https://example.com/", loaded());
		assertTrue(client.shouldOverrideUrlLoading(view, ""));
		assertEquals("https://example.com/", loaded());
		assertNull(started());
	}

	@Test
	public void failedPageOffersRetry() {
		start(launchIntent());
		// The error is for the page that just started, so it counts as a failure of the main page.
		client.onPageStarted(view, PAGE, null);
		client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "failed", PAGE);
		// The failed page is replaced by about:blank, and a retry dialog is shown.
		assertEquals("about:blank", loaded());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("No Internet connection", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
		// Retry posts the reload, so the looper is idled before checking that PAGE loads again.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PAGE, loaded());
		// Finishing the about:blank placeholder is expected to clear the view's history.
		client.onPageFinished(view, "about:blank");
		assertTrue(shadowOf(view).wasClearHistoryCalled());
	}

	@Test
	public void subResourceErrorChangesNothingAndAPausedScreenShowsNoDialog() {
		start(launchIntent());
		client.onPageStarted(view, PAGE, null);
		// Makes PAGE the last loaded URL, so any unwanted replacement would show up.
		view.loadUrl(PAGE);
		// An error for an image inside the page must leave the page alone.
		client.onReceivedError(view, request(PAGES + "missing.png"), FAILED);
		assertEquals(PAGE, loaded());
		// While paused, a main-frame error still blanks the page but must not open a dialog.
		controller.pause();
		client.onReceivedError(view, request(PAGE), FAILED);
		assertEquals("about:blank", loaded());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void refreshReloadsAndShowsLoading() {
		start(launchIntent());
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		MenuItem refresh = menu.findItem(R.id.refresh);
		activity.onOptionsItemSelected(refresh);
		// Refresh reloads the view. The loading indicator is the refresh item's expanded action
		// view, which is on from page start to page finish.
		assertEquals(1, shadowOf(view).getReloadInvocations());
		client.onPageStarted(view, PAGE, null);
		assertTrue(refresh.isActionViewExpanded());
		client.onPageFinished(view, PAGE);
		assertFalse(refresh.isActionViewExpanded());
		// When the view shows about:blank, refresh loads the last real page instead of reloading
		// the blank one.
		view.loadUrl("about:blank");
		activity.onOptionsItemSelected(refresh);
		assertEquals(PAGE, loaded());
		client.onPageStarted(view, PAGE, null);
		// A menu built while a page is loading starts with the indicator on.
		Menu later = new RoboMenu(activity);
		activity.onCreateOptionsMenu(later);
		assertTrue(later.findItem(R.id.refresh).isActionViewExpanded());
	}

	void back() {
		// Back is sent as a down event followed by an up event, as a real key press is.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backGoesThroughHistoryThenLeaves() {
		start(launchIntent());
		shadowOf(view).pushEntryToHistory(PAGES + "index.html");
		shadowOf(view).pushEntryToHistory(PAGE);
		back();
		// With two history entries the first Back goes back in the view; the second is expected to
		// finish the screen.
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void locationPromptIsAnswered() {
		start(launchIntent());
		List<Boolean> answers = new ArrayList<>();
		GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow);
		WebChromeClient chrome = shadowOf(view).getWebChromeClient();
		// With geolocation off, the prompt is denied at once.
		chrome.onGeolocationPermissionsShowPrompt("https://example.com", callback);
		assertEquals(List.of(false), answers);

		answers.clear();
		// Turns the private flag on through reflection, after which the prompt asks for
		// permissions with request code 1.
		ReflectionHelpers.setField(activity, "geolocationEnabled", true);
		chrome.onGeolocationPermissionsShowPrompt("https://example.com", callback);
		assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
		String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
		// A result for another code is ignored; the first result for code 1 answers the callback,
		// and a repeat is dropped, so the answer comes once.
		activity.onRequestPermissionsResult(2, permissions, granted);
		assertTrue(answers.isEmpty());
		activity.onRequestPermissionsResult(1, permissions, granted);
		activity.onRequestPermissionsResult(1, permissions, granted);
		assertEquals(List.of(true), answers);
	}

	@Test
	public void exceededQuotaGrowsToTwiceTheEstimate() {
		start(launchIntent());
		long[] quota = new long[1];
		// Quota 100, estimated size 300, total quota 1000; the new quota is expected to be 2 × 300
		// = 600.
		shadowOf(view).getWebChromeClient().onExceededDatabaseQuota(PAGE, "db", 100, 300, 1000, q -> quota[0] = q);
		assertEquals(600, quota[0]);
	}

	@Test
	public void downloadOpensInAnAppForItsTypeElseAsALink() {
		start(launchIntent());
		String url = "https://example.com/book.pdf";
		DownloadListener listener = shadowOf(view).getDownloadListener();
		// With no app check, the intent typed with the download's MIME type and URL is started.
		listener.onDownloadStart(url, "", "", "application/pdf", 1);
		Intent typed = started();
		assertEquals("application/pdf", typed.getType());
		assertEquals(url, typed.getDataString());

		// Unresolved intents now throw, and only the https browser added below can take the link.
		// The typed intent therefore fails, and a plain untyped link is started instead.
		shadowOf(activity.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("com.example.browser", "Browser");
		IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
		links.addCategory(Intent.CATEGORY_DEFAULT);
		links.addDataScheme("https");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, links);
		listener.onDownloadStart(url, "", "", "application/pdf", 1);
		Intent link = started();
		assertNull(link.getType());
		assertEquals(url, link.getDataString());
	}

	@Test
	public void renderProcessGoneDropsTheWebView() {
		start(launchIntent());
		// Returning true reports the crash as handled; the view is destroyed and its field
		// cleared.
		assertTrue(client.onRenderProcessGone(view, null));
		assertTrue(shadowOf(view).wasDestroyCalled());
		assertNull(activity.webView);
		// Without a view, pause, resume and Back must still work, and Back then finishes the
		// screen.
		controller.pause().resume();
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webViewPausesAndResumesWithTheScreen() {
		// Built without resume so the web view's onResume can be checked both before and after the
		// screen's.
		controller = Robolectric.buildActivity(Html22043.class, launchIntent()).create().start();
		view = controller.get().webView;
		assertFalse(shadowOf(view).wasOnResumeCalled());
		controller.resume();
		assertTrue(shadowOf(view).wasOnResumeCalled());
		controller.pause();
		assertTrue(shadowOf(view).wasOnPauseCalled());
	}

	@Test
	public void bannerLoadsAgainOnDelayedAdLoad() {
		controller = Robolectric.buildActivity(Html22043.class, launchIntent()).create();
		View banner = controller.get().findViewById(R.id.contentAdLayout);
		// Made visible before the screen runs, so the check shows that the ad load posted from
		// onCreate hides it again once the looper is idled.
		banner.setVisibility(View.VISIBLE);
		controller.start().resume().visible();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner.getVisibility());
	}

	/**
	 * A class that is not a screen of the app comes before a real screen, so isReachable must skip
	 * the failed lookup and still find the parent.
	 */
	public static class WithParent extends Html22043 {
		@Override public String[] getParentClassNamesArray() {
			return new String[] {"com.example.Missing", Html22043.class.getName()};
		}
	}

	@Test
	public void upOnlyWithAReachableParent() {
		start(launchIntent());
		// The launcher screen has no reachable parent, so Up is off.
		assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		WithParent child = Robolectric.buildActivity(WithParent.class).setup().get();
		assertNotEquals(0, child.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
	}
}
