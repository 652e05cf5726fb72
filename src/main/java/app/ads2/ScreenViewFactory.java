/*
 * Chooses and builds the content of an AppBrainScreen fragment from its "screen" argument. It
 * returns an empty placeholder View, with screen left null, when ActivityHooks is disabled, when
 * the fragment is redirected, when the type is unknown, or when creating the view fails or returns
 * null. On success it records a start time, either fresh or restored from saved state.
 */
package app.ads2;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import java.util.List;

import app.internal.Logger;
import app.popup.AppPopupScreen;

public final class ScreenViewFactory {
    public Screen screen;
    public AppBrainScreen fragment;
    public long startTime;

    public final View createView(AppBrainScreen fragment, Bundle savedInstanceState) {
        this.fragment = fragment;
        // When disabled, the placeholder is returned and event code 2 is logged for the fragment's
        // "aid".
        if (!ActivityHooks.instance.isEnabled()) {
            ScreenEvents.logEvent(this.fragment.getArguments().getInt("aid", -1), 2);
            screen = null;
            return new View(this.fragment.getActivity());
        }
        // A redirected fragment also gets a placeholder, but no event is logged.
        if (fragment.isRedirected()) {
            screen = null;
            return new View(this.fragment.getActivity());
        }
        List screenTypes = AdConfig.screenTypes;
        String screenType = fragment.getArguments().getString("screen");
        Screen screen;
        // Only the four listed type strings produce a screen; any other value, including a missing
        // argument, leads to null and event code 2.
        if ("interstitial".equals(screenType)) {
            screen = new InterstitialScreen(fragment);
        } else if ("offerwall".equals(screenType)) {
            screen = new OfferwallScreen(fragment);
        } else if ("app_popup".equals(screenType)) {
            screen = new AppPopupScreen(fragment);
        } else if ("redirect".equals(screenType)) {
            screen = new RedirectScreen(fragment);
        } else {
            screen = null;
        }
        this.screen = screen;
        if (screen == null) {
            ScreenEvents.logEvent(this.fragment.getArguments().getInt("aid", -1), 2);
            this.screen = null;
            return new View(this.fragment.getActivity());
        }
        View view;
        try {
            // Exceptions from the screen are logged and treated like a null view, so the fragment
            // still receives a view.
            view = screen.onCreateView(fragment.getArguments(), savedInstanceState);
        } catch (Exception e) {
            Logger.error("Creating AppBrainScreen", e);
            view = null;
        }
        if (view == null) {
            ScreenEvents.logEvent(this.fragment.getArguments().getInt("aid", -1), 2);
            this.screen = null;
            return new View(this.fragment.getActivity());
        }

        // A fresh creation starts timing now and logs event code 1. A recreation reuses the saved
        // "StartTime", so elapsed time spans the recreation and the event is not logged again.
        if (savedInstanceState == null) {
            startTime = SystemClock.elapsedRealtime();
            ScreenEvents.logEvent(fragment.getArguments().getInt("aid", -1), 1);
        } else {
            startTime = savedInstanceState.getLong("StartTime");
        }
        return view;
    }
}
