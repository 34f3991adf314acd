/*
 * Holds a caller's action and runs it at the point the show state calls for. requestAction stores
 * the Runnable; requestAction, onBackgrounded or onResumed then runs it, depending on getState,
 * and each run is followed by AdLoader.reset. Static fields shared by all instances hold audio
 * state that AudioServiceReceiver updates.
 */
package com.mellazo.book.fr.hesnmuslim;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {

    static boolean awaitingAudio;

    static Context appContext;
    static AudioServiceReceiver audioReceiver;
    static AudioItem currentItem;
    static LocalBroadcastManager broadcastManager;

    boolean active = true;

    /**
     * Held until run. runPendingAction clears it, so each request runs its action at most once.
     */
    private Runnable pendingAction;

    public String getIdentifier() {
        return "developer_forgot_about_this_one";
    }

    protected abstract boolean isAvailableFor(Activity activity);
    protected abstract boolean isReady();
    protected abstract int getState();
    protected abstract boolean isShowing();
    protected abstract boolean tryShow();
    protected abstract void dismiss();

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected final void onBackgrounded() {
        if (getState() == PlaybackState.ON_BACKGROUNDED) {
            runPendingAction();
        }
        AdLoader.reset();
    }

    protected final void onResumed() {
        if (getState() == PlaybackState.ON_RESUMED) {
            runPendingAction();
        }
        AdLoader.reset();
    }

    /**
     * Stores the action and tries to show the interstitial. The action runs right away
     * when the state asks for it or when showing fails.
     * @param action The action to run.
     * @return the result of tryShow().
     */
    public final boolean requestAction(Runnable action) {
        // A new request replaces any action that has not run yet.
        pendingAction = action;

        // With IMMEDIATE the action runs before tryShow, and the later run finds nothing left to
        // run.
        if (getState() == PlaybackState.IMMEDIATE) {
            runPendingAction();
            AdLoader.reset();
        }

        boolean result = tryShow();
        // A failed show runs the action at once whatever the state, so the caller is never left
        // waiting.
        if (!result || getState() == PlaybackState.AFTER_SHOW) {
            runPendingAction();
            AdLoader.reset();
        }
        return result;
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!"".equals(action))
                    return;
                String statusName = intent.getStringExtra("");
                AudioPlayer.PlaybackStatus status = AudioPlayer.PlaybackStatus.valueOf(statusName);
                switch (status) {
                case Paused:
                    // Only the first paused broadcast after awaitingAudio is set stores an item,
                    // because the flag is cleared right after.
                    if (awaitingAudio) {
                        currentItem = intent.getParcelableExtra("");
                        awaitingAudio = false;
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }
}
