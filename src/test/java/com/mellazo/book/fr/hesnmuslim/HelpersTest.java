/*
 * Robolectric tests for the root layout's texture-size probe, the interstitial's action timing and
 * the audio status receiver. The first test launches the app's screen and draws its root layout on
 * a software canvas and on a faked hardware one. It checks that only the hardware draw fills
 * TextureLimits and that every draw turns further drawing off. The timing tests use the inner
 * Interstitial, whose show works or fails on demand, and log each show, run and lifecycle call
 * into the shared events list. The last test sends status broadcasts to the receiver and checks
 * the static awaitingAudio and currentItem fields.
 */
package com.mellazo.book.fr.hesnmuslim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MaxTextureSizeLinearLayout, InterstitialHelperBase and its AudioServiceReceiver. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	/**
	 * Order of show, run and lifecycle markers; it is cleared for each case and joined into one
	 * string to compare.
	 */
	final List<String> events = new ArrayList<>();

	/** The layout at the root of the launched screen. */
	static MaxTextureSizeLinearLayout launchedRoot() {
		// Only create runs, so the screen is built but never resumed; its root layout is found as
		// the web view's parent.
		Html22043 activity = Robolectric.buildActivity(Html22043.class, Html22043Test.launchIntent()).create().get();
		return (MaxTextureSizeLinearLayout) activity.webView.getParent();
	}

	@Test
	public void firstDrawRecordsHardwareLimitsThenStops() {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		MaxTextureSizeLinearLayout software = launchedRoot();
		// A fresh layout still draws; the first draw is expected to switch drawing off for good.
		assertFalse(software.willNotDraw());
		software.draw(new Canvas(bitmap));
		assertTrue(software.willNotDraw());
		// TextureLimits fields are static, so this zero check holds only while no hardware draw
		// has run earlier in the same process.
		assertEquals(0, TextureLimits.maxBitmapWidth);

		MaxTextureSizeLinearLayout hardware = launchedRoot();
		// Canvas faked as hardware-accelerated with 4096 by 2048 limits, which the draw must copy
		// into TextureLimits.
		hardware.draw(new Canvas(bitmap) {
			@Override public boolean isHardwareAccelerated() { return true; }
			@Override public int getMaximumBitmapWidth() { return 4096; }
			@Override public int getMaximumBitmapHeight() { return 2048; }
		});
		assertTrue(hardware.willNotDraw());
		assertEquals(4096, TextureLimits.maxBitmapWidth);
		assertEquals(2048, TextureLimits.maxBitmapHeight);
	}

	/** An ad network's interstitial whose show works or fails as the test says. */
	class Interstitial extends InterstitialHelperBase {
		final int state;
		final boolean shows;

		Interstitial(int state, boolean shows) {
			this.state = state;
			this.shows = shows;
		}

		@Override protected boolean isAvailableFor(Activity activity) { return true; }
		@Override protected boolean isReady() { return true; }
		@Override protected int getState() { return state; }
		@Override protected boolean isShowing() { return false; }
		/**
		 * Logs each show attempt; the constructor's flag decides whether the attempt counts as
		 * shown.
		 */
		@Override protected boolean tryShow() { events.add("show"); return shows; }
		@Override protected void dismiss() {}
	}

	@Test
	public void actionRunsOnceWhenItsStateSays() {
		// Each row gives the state, whether the show works and the expected order. A failed show
		// makes the backgrounded and resumed states run right after the attempt. For example,
		// ON_RESUMED with a failed show gives show run backgrounded resumed.
		Object[][] cases = {
				{PlaybackState.IMMEDIATE, true, "run show backgrounded resumed"},
				{PlaybackState.AFTER_SHOW, true, "show run backgrounded resumed"},
				{PlaybackState.ON_BACKGROUNDED, true, "show backgrounded run resumed"},
				{PlaybackState.ON_RESUMED, true, "show backgrounded resumed run"},
				{PlaybackState.IMMEDIATE, false, "run show backgrounded resumed"},
				{PlaybackState.AFTER_SHOW, false, "show run backgrounded resumed"},
				{PlaybackState.ON_BACKGROUNDED, false, "show run backgrounded resumed"},
				{PlaybackState.ON_RESUMED, false, "show run backgrounded resumed"}};
		for (Object[] c : cases) {
			events.clear();
			Interstitial interstitial = new Interstitial((int) c[0], (boolean) c[1]);
			// requestAction is expected to return whether the show worked.
			assertEquals(c[1], interstitial.requestAction(() -> events.add("run")));
			// Each marker is added before its lifecycle call, so an action run inside that call
			// lands after the marker.
			events.add("backgrounded");
			interstitial.onBackgrounded();
			events.add("resumed");
			interstitial.onResumed();
			assertEquals(c[2], String.join(" ", events));
		}
	}

	@Test
	public void newerRequestReplacesAPendingAction() {
		Interstitial interstitial = new Interstitial(PlaybackState.ON_RESUMED, true);
		interstitial.requestAction(() -> events.add("first"));
		// Both requests try to show, but only the second action stays pending and runs on resume.
		interstitial.requestAction(() -> events.add("second"));
		interstitial.onResumed();
		assertEquals(List.of("show", "show", "second"), events);
	}

	@Test
	public void pausedBroadcastStoresTheItemOnce() {
		Context context = RuntimeEnvironment.getApplication();
		Intent paused = new Intent("").setClassName(context, InterstitialHelperBase.AudioServiceReceiver.class.getName())
				.putExtra("", AudioPlayer.PlaybackStatus.Paused.name());
		// Sets the flag the receiver clears; a broadcast with another action and one reporting
		// Playing must both leave it set.
		InterstitialHelperBase.awaitingAudio = true;
		context.sendBroadcast(new Intent(paused).setAction("other"));
		context.sendBroadcast(new Intent(paused).putExtra("", AudioPlayer.PlaybackStatus.Playing.name()));
		// Broadcasts are delivered on the main looper, so it is idled before the flag is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(InterstitialHelperBase.awaitingAudio);

		context.sendBroadcast(paused);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(InterstitialHelperBase.awaitingAudio);
		// With the flag already cleared, a further Paused broadcast must not replace the stored
		// item.
		AudioItem stored = InterstitialHelperBase.currentItem = new AudioItem();
		context.sendBroadcast(paused);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(stored, InterstitialHelperBase.currentItem);
	}
}
