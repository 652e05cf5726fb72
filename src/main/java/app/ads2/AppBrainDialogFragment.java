/*
 * Hosts a screen inside a dialog fragment and hands view creation and lifecycle callbacks to the
 * ScreenViewFactory in controller. showIn attaches the fragment to an activity. onCreateView has
 * the controller build the screen, and later callbacks pass pause, resume, save and destroy on to
 * controller.screen whenever it exists. onPause, onStop and onDestroy each log a close event, but
 * only once per screen, and only when the host reports itself closed. redirectToActivity can start
 * AppBrainActivity with the same arguments instead.
 */
package app.ads2;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.internal.Logger;
import app.internal.MainThread;

import com.appbrain.AppBrainActivity;

public class AppBrainDialogFragment extends DialogFragment implements AppBrainScreen {
	public final ScreenViewFactory controller = new ScreenViewFactory();
  /**
   * Returns false instead of throwing when the fragment manager rejects the transaction with
   * IllegalStateException, for example after the activity has saved its state.
   */
  public static boolean showIn(Activity activity, Bundle args) {
    AppBrainDialogFragment fragment = new AppBrainDialogFragment();
    fragment.setArguments(args);
    try {
      fragment.show(activity.getFragmentManager(), "AppBrainFragment");
      return true;
    } catch (IllegalStateException e) {
      return false;
    }
  }

  /**
   * This fragment will never redirect.
   */
  @Override
  public final boolean isRedirected() {
    return false;
  }

  @Override
  public final boolean redirectToActivity() {
    // Gives up when MainThread.canRedirect rejects the current activity; otherwise the fragment's
    // Bundle arguments are passed unchanged to the activity.
    if (!MainThread.canRedirect(getActivity())) {
      return false;
    }
    AppBrainActivity.start(getActivity(), getArguments());
    return true;
  }

  @Override
  public final void close() {
    // The state-loss variant lets close run even after onSaveInstanceState without throwing.
    dismissAllowingStateLoss();
  }

  @Override
  public final Context getContext() {
    return getActivity();
  }

  @Override
  public final boolean isClosed() {
    // A fragment detached from its activity counts as closed, and the close-logging checks in the
    // lifecycle callbacks depend on this.
    return !isAdded();
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Dialog dialog = getDialog();
    Screen screen = controller.screen;
    View v;
    // Puts the existing screen view, freshly wrapped, back into the dialog; nothing happens before
    // both a screen view and a dialog exist.
    if (screen == null) {
      v = null;
    } else {
      v = screen.getView();
    }
    if (dialog != null && v != null) {
      dialog.setContentView(Screen.wrap(v));
    }
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new BackBlockingDialog(this, getActivity());
    Window window = dialog.getWindow();
    // Without a window, the dialog is logged and returned unstyled rather than failing creation.
    if (window == null) {
      Logger.error("", new IllegalStateException("Dialog window is null"));
      return dialog;
    }
    WindowManager.LayoutParams attributes = window.getAttributes();
    // Dims the activity behind the dialog by 0.6 and uses the platform dialog animation.
    attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    attributes.dimAmount = 0.6F;
    attributes.windowAnimations = android.R.style.Animation_Dialog;
    return dialog;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The controller creates the screen here, and that is the object later callbacks find in
    // controller.screen.
    return Screen.wrap(controller.onActivityCreate(this, savedInstanceState));
  }

  @Override
  public final void onDestroy() {
    ScreenViewFactory controller = this.controller;
    Screen screen = controller.screen;
    if (screen != null) {
      // closeLogged keeps the close event to at most one, even though onPause, onStop and
      // onDestroy all repeat this check.
      if (!screen.closeLogged && screen.host.isClosed()) {
        screen.closeLogged = true;
        ScreenEventLog.log(screen.getScreenType(), 3);
      }
      controller.screen.onHide();
      controller.screen.onDestroy();
    }
    super.onDestroy();
  }

  @Override
  public final void onPause() {
    ScreenViewFactory controller = this.controller;
    Screen screen = controller.screen;
    if (screen != null) {
      if (!screen.closeLogged && screen.host.isClosed()) {
        screen.closeLogged = true;
        ScreenEventLog.log(screen.getScreenType(), 3);
      }
      controller.screen.onHide();
      controller.screen.onPause();
    }
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
    ScreenViewFactory controller = this.controller;
    Screen screen = controller.screen;
    if (screen == null) {
      // Without a screen there is nothing to show, so the host is closed; Logger.check receives
      // whether the SDK is disabled, along with a message describing the case where it is not.
      Logger.check("Resume AppBrainScreen without screen set while SDK enabled", !ActivityHooks.instance.isSdkEnabled());
      controller.host.close();
      return;
    }
    screen.onResume();
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    ScreenViewFactory controller = this.controller;
    // The start time goes into the bundle before the screen adds its own state, and both are
    // present when super runs.
    outState.putLong("StartTime", controller.startTime);
    Screen screen = controller.screen;
    if (screen != null) {
      screen.onSaveInstanceState(outState);
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  public final void onStop() {
    Screen screen = controller.screen;
    if (screen != null) {
      if (!screen.closeLogged && screen.host.isClosed()) {
        screen.closeLogged = true;
        ScreenEventLog.log(screen.getScreenType(), 3);
      }
    }
    super.onStop();
  }
}
