/*
 * Shows an HTML archive in a WebView. onCreate sets up the view, attaches the two nested clients,
 * and then loads one of three things: an asset subpage named by the launching intent, the saved
 * WebView state, or a default URL from resources. UrlHandlingWebViewClient sends each navigation
 * through handleUrl, which passes special schemes to other apps as intents and replays lastUrl
 * when about:blank is requested. PermissionWebChromeClient answers geolocation prompts and keeps
 * the callback and origin in fields until onRequestPermissionsResult replies. The page and
 * lifecycle callbacks share currentUrl, pageLoading and resumed with the refresh menu item and the
 * retry dialog.
 */
package com.mellazo.book.fr.hesnmuslim;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html22043 extends AndromoActivity {
	WebView webView;
	MenuItem refreshItem;
	/**
	 * -1 means the theme is not resolved yet; onCreate calls ThemeResolver only while the field
	 * still holds -1.
	 */
	int themeStyle = -1;

	/**
	 * Last page URL that started loading, excluding about:blank. The refresh item and the retry
	 * dialog use it, and showRetryDialog acts only on errors for this URL.
	 */
	private String currentUrl;
	private int pendingIndex = -1;
	/**
	 * When true, sms and smsto links skip launchExternalIntent and reach the external-handler
	 * branch of handleUrl, along with every other link whose scheme is not handled earlier.
	 */
	private boolean useExternalHandler = false;
	/**
	 * Set true in onPageStarted and false in onPageFinished, so onCreateOptionsMenu can expand the
	 * refresh item if a load began before the menu existed.
	 */
	private boolean pageLoading = false;

	/**
	 * While false, every geolocation prompt is denied and the WebView geolocation setting is left
	 * untouched.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * True between onResume and onPause; the retry dialog is only shown in that window.
	 */
	private boolean resumed;
	/**
	 * Drives four zoom and viewport settings in onCreate. The on-screen zoom controls stay hidden
	 * either way.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Both location permissions are requested together with request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = new String[] {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};
	/**
	 * geoCallback and geoOrigin hold a prompt that is still waiting for the permission dialog or
	 * the rationale dialog; they are cleared once onRequestPermissionsResult answers.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	/**
	 * Grants database quota and resolves geolocation prompts against the app's runtime location
	 * permissions.
	 */
	final class PermissionWebChromeClient extends WebChromeClient {
		private PermissionWebChromeClient() {}

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size and ignores the current and total quotas, e.g. an
			// estimate of 5 MB gives a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// Allows the origin at once only if both permissions are already granted. The
				// third argument false means the answer is not retained.
				if (ContextCompat.checkSelfPermission(Html22043.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(Html22043.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					// Saved so a later callback can answer. A second prompt that arrives before
					// the answer overwrites the first one.
					geoCallback = callback;
					geoOrigin = origin;

					// If neither permission needs a rationale, the permission request goes
					// straight out; otherwise the dialog explains first, and its OK button makes
					// the same request.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(Html22043.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
							!ActivityCompat.shouldShowRequestPermissionRationale(Html22043.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						ActivityCompat.requestPermissions(Html22043.this, locationPermissions, 1);
					} else {
						String message = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
							public final void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Html22043.this, locationPermissions, 1);
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									// Cancel denies right away, while OK leaves the answer to
									// onRequestPermissionsResult.
									geoCallback.invoke(geoOrigin, false, false);
								}
							}
						};
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							public final void onCancel(DialogInterface dialog) {
								// Dismissing the dialog by back or outside tap also denies, so the
								// page is not left waiting for an answer.
								geoCallback.invoke(geoOrigin, false, false);
							}
						};
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Html22043.this);
						dialogBuilder.setMessage(message).setPositiveButton(android.R.string.ok, buttonListener).setNegativeButton(android.R.string.cancel, buttonListener).setOnCancelListener(cancelListener).create().show();
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}

	/**
	 * Routes navigations and shows load progress and errors. lastUrl records the last URL loaded
	 * or handed off, so about:blank can replay it.
	 */
	final class UrlHandlingWebViewClient extends WebViewClient {
		String lastUrl = "";

		private UrlHandlingWebViewClient() {}

		/**
		 * Errors for any URL other than currentUrl are ignored.
		 */
		private void showRetryDialog(final WebView view, String brokenUrl) {
			if (currentUrl != null && currentUrl.equals(brokenUrl)) {
				// The page is blanked to hide the error. onPageStarted does not store about:blank,
				// so currentUrl still holds the failed URL for Retry, and onPageFinished clears
				// history so back cannot return to the blank page.
				view.loadUrl("about:blank");

				if (resumed && !isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Html22043.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
							// Retry reads currentUrl at click time, so a page started since the
							// error is the one reloaded.
							if (currentUrl != null)
								view.loadUrl(currentUrl);
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}

		/**
		 * Returns true when the URL is consumed, so the WebView loads nothing, and false to let
		 * the WebView load it. Checks run in order: app links, fixed schemes, the external-handler
		 * mode, the webkit asset URL, about:blank, then the default.
		 */
		private boolean handleUrl(WebView view, Uri url) {
			String scheme = url.getScheme();
			String urlString = url.toString();

			// App links are opened by IntentUtils and recorded in lastUrl whether or not the open
			// succeeded; a failure shows a toast.
			if (UriUtils.isAppLink(url)) {
				if (!IntentUtils.openLink(Html22043.this, url))
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayName(url)),
							Toast.LENGTH_SHORT).show();

				lastUrl = url.toString();
				return true;
			}

			if ("tel".equals(scheme)) {
				// The tel URI is cleaned by UriUtils before it reaches the dialer; launchIntent
				// records it as lastUrl.
				launchIntent(
						Intent.ACTION_DIAL,
						IntentFactory.prepare(UriUtils.cleanTelUri(url), 5432), 
						R.string.dialer_not_available);
				return true;

			} else if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchExternalIntent(IntentFactory.prepare(url, 5432), scheme);
				return true;

			} else if ("mailto".equals(scheme)) {
				launchIntent(
						Intent.ACTION_VIEW,
						IntentFactory.prepare(url, 5418), 
						R.string.no_email_clients_configured);
				return true;

			} else if ("geo".equals(scheme)) {
				launchIntent(
						Intent.ACTION_VIEW,
						IntentFactory.prepare(url, 5418), 
						R.string.no_app_found_to_open_map_location);
				return true;

			} else if ("market".equals(scheme)) {
				launchIntent(
						Intent.ACTION_VIEW,
						IntentFactory.prepare(url, 5432), 
						R.string.no_app_found_to_open_market_link);
				return true;

			} else if ("vnd.youtube".equals(scheme) ) {
				launchIntent(
						Intent.ACTION_VIEW,
						IntentFactory.prepare(url, 5383), 
						R.string.no_app_found_to_open_url);
				return true;

			} else if (useExternalHandler) {
				// handledUrl stays null unless toExternal succeeds, which lets the fallback below
				// tell a failed conversion from a failed open.
				Uri handledUrl = null;
				try {
					// Internal URLs still load in the WebView. Others are converted and opened
					// outside, and a missing app only shows a toast; the URL is consumed either
					// way.
					if (UriUtils.isInternal(url)) {
						lastUrl = urlString;
						return false;
					} else {
						handledUrl = IntentFactory.toExternal(url);
						String handledUrlString = handledUrl.toString();
						try {
							IntentUtils.openUrl(view.getContext(), handledUrlString);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(getApplicationContext(),
									R.string.no_app_found_to_open_url,
									Toast.LENGTH_SHORT).show();
						}

						lastUrl = handledUrlString;
						return true;
					}
				} catch (Exception e) {
					// pass through
				}
				// Any other exception from the try lands here. Every path below consumes the URL
				// and shows a failure toast.
				String message = null;
				if (UriUtils.isInternal(url)) {
					message = getString(R.string.failed_to_open_url, UriUtils.formatName(UriUtils.getDisplayName(url)));
				} else if (handledUrl != null){
					Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.getDisplayName(handledUrl)),
							Toast.LENGTH_SHORT).show();
					lastUrl = handledUrl.toString();
					return true;
				} else {
					message = getString(R.string.failed_to_open_url, UriUtils.getDisplayName(url));
				}
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

				lastUrl = urlString;
				return true;

			} else if ("file:///android_asset/webkit/".equals(urlString)) {
				// The WebView loads this asset URL itself, and lastUrl is not changed.
				return false;

			} else if ("about:blank".equalsIgnoreCase(urlString)) {
				// Instead of the blank page, reopen or reload the last URL
				Uri lastUri = Uri.parse(lastUrl);
				// A last URL with one of these schemes goes back through handleUrl so its app
				// opens again; any other is reloaded in the view. lastUrl is not updated on this
				// path, so repeated about:blank requests keep replaying the same URL.
				boolean lastUrlIsSpecial = false;
				if (lastUri != null) {
					String lastScheme = lastUri.getScheme();
					lastUrlIsSpecial = "andromo".equals(lastScheme)
							|| "tel".equals(lastScheme)
							|| "mailto".equals(lastScheme)
							|| "geo".equals(lastScheme)
							|| "market".equals(lastScheme)
							|| "vnd.youtube".equals(lastScheme)
							|| "sms".equals(lastScheme)
							|| "smsto".equals(lastScheme);
				}
				if (lastUrlIsSpecial) {
					this.handleUrl(view, lastUri);
				} else {
					view.loadUrl(lastUrl);
				}
				return true;

			} else {
				lastUrl = urlString;
				return false;
			}
		}

		/**
		 * Records the URI before launching, so an about:blank replay retries it even after a
		 * failed launch. A resource id of 0 suppresses the toast.
		 */
		private boolean launchIntent(String action, Uri uri, int exceptionMessageResId) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if (exceptionMessageResId != 0) {
					Toast.makeText(getApplicationContext(), exceptionMessageResId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		/**
		 * The intent comes from IntentUtils.createIntent; any failure shows the generic no-app
		 * toast.
		 */
		private boolean launchExternalIntent(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = IntentUtils.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Ends the loading state set in onPageStarted and collapses the refresh item that it
			// expanded.
			pageLoading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}

			// Pushes cookies to storage after every page.
			CookieSyncManager.getInstance().sync();

			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (!url.equals("about:blank")) { // Don't store the about:blank error page URL
				currentUrl = url;
			}
			// Expands the refresh item even for about:blank, and onPageFinished collapses it
			// again.
			pageLoading = true;
			refreshMenuItem();
		}

		@Override
		public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
			showRetryDialog(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(final WebView view, WebResourceRequest req, WebResourceError rerr) {
			showRetryDialog(view, req.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// A destroyed WebView cannot be reused, so the field is nulled; onKeyDown, the refresh
			// item, invokeWebViewMethod and onSaveInstanceState all check for null. Returning true
			// tells the system the app handled the crash.
			if (webView != null) {
				webView.destroy();
				// The destroyed WebView must not be used again
				webView = null;
			}

			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		/**
		 * Used from API 24; older releases call the String overload below.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String textUrl) {
			// A null or empty URL is consumed without loading and stored as lastUrl.
			if (textUrl == null || textUrl.equals("")) {
				lastUrl = textUrl;
				return true;
			} else {
				return handleUrl(view, Uri.parse(textUrl));
			}
		}
	}

	/**
	 * Shared across instances; isParentReachable asks it about parent reachability.
	 */
	private static AndromoActivity.ParentHelper activityHelper = new AndromoActivity.ParentHelper();

	/**
	 * Rejects a URL if any path segment, split on backslashes, contains a ".." part. E.g.
	 * ".../Html22043/a/../b.html" gives the segment ".." and false, and "a\..\b" splits into [a,
	 * .., b] and also gives false.
	 */
	private static boolean staysInAssetFolder(String url) {
		for (String segment : Uri.parse(url).getPathSegments()) {
			for (String part : segment.split("\\\\")) {
				if ("..".equals(part)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Looks up a public no-argument WebView method by name and invokes it. A missing method or a
	 * failed call is ignored, and the call does nothing once webView is null.
	 */
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				Method webViewMethod = WebView.class.getMethod(name);
				webViewMethod.invoke(webView);
			} catch (NoSuchMethodException e) {
				// If it doesn't exist, don't invoke it
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	/**
	 * Does nothing until onCreateOptionsMenu has set refreshItem.
	 */
	protected final void refreshMenuItem() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override protected String getActivityTitleForAnalytics() { return getString(R.string.Html22043_activity_title); }
	@Override protected String getActivityTypeForAnalytics() { return "HTML Archive"; }
	@Override protected boolean getHandleCustomWindowColor() { return false; }
	@Override public String[] getParentClassNamesArray() { return getResources().getStringArray(R.array.activity_000_classes); }
	@Override protected boolean isDetailActivity() { return false; }
	@Override protected boolean isParentReachable() { return activityHelper.isReachable(this, "material"); }
	@Override protected boolean isToolbarEnabled() { return true; }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);


		if (themeStyle == -1) {
			themeStyle = ThemeResolver.resolve(this);
		}

		setToolbarTitle(R.string.Html22043_activity_title);

		// Creates the sync manager that onPageFinished, onPause and onResume later fetch with
		// getInstance.
		CookieSyncManager.createInstance(this); 

		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new PermissionWebChromeClient());
		if (geolocationEnabled) webView.getSettings().setGeolocationEnabled(true);
		webView.setWebViewClient(new UrlHandlingWebViewClient());

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Database files go under the app's own data directory, built from the package name.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptFileSchemeCookies(true);
		// Mixed-content mode and third-party cookies exist only from Lollipop on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// Downloads open in an app for the URL and its MIME type; if none is found,
		// IntentUtils.openUrl gets the URL instead.
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					IntentUtils.openUrl(webView.getContext(), url);
				}
			}
		});

		String subPage = "";
		Intent intent = getIntent();
		if (intent != null) {
			subPage = intent.getStringExtra("com.mellazo.book.fr.hesnmuslim.NAVIGATION_PAGE");
		}
		if ((subPage != null) && !(subPage.equals("")) && staysInAssetFolder("file:///android_asset/Html22043" + subPage)) 
		{
			String url = "file:///android_asset/Html22043" + subPage;
			webView.loadUrl(url);
		}
		else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
		else {
			webView.loadUrl(getString(R.string.Html22043_webview_content));
		}

		LinearLayout adLayoutTop = this.findViewById(R.id.contentAdLayout);
		AdLoader.loadBanner(this, adLayoutTop, AdSettings.AdConfig.DEFAULT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);

		// The item is captured on every menu creation; a load already in progress expands it at
		// once.
		refreshItem = menu.findItem(R.id.refresh);
		if (pageLoading) {
			refreshMenuItem();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		LinearLayout adLayoutTop = this.findViewById(R.id.contentAdLayout);
		AdLoader.loadBanner(this, adLayoutTop, AdSettings.AdConfig.DEFAULT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and leaves the activity only when there is none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
	        return true;  
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null) {
				if (currentUrl != null) {
					// Reloads currentUrl rather than the shown page, so after an error the real
					// page loads again instead of about:blank.
					webView.loadUrl(currentUrl);
				} else {
					webView.reload();
				}
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the WebView, stops cookie syncing and marks the activity as not resumed, which
		// suppresses the retry dialog.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Answers only a pending prompt for request code 1. Access needs a non-empty result in
		// which every entry is granted, e.g. [GRANTED, DENIED] gives false and an empty array
		// gives false.
		if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
			boolean granted = grantResults.length > 0;
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					granted = false;
					break;
				}
			}
			geoCallback.invoke(geoOrigin, granted, false);
			// Cleared so a later result cannot answer the same prompt twice.
			geoCallback = null;
			geoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// onCreate restores this state when the intent names no subpage.
			webView.saveState(outState);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}
}
