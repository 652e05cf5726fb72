package app.ads2;

import android.app.Activity;
import android.os.Bundle;

/**
 * Implemented by hosts such as AppBrainDialogFragment. getArguments supplies the bundle used when
 * redirecting to an activity.
 */
public interface AppBrainScreen {
  boolean isRedirected();

  /**
   * @return true if the redirection was actually done. false if redirection is not possible at the current time.
   */
  boolean redirectToActivity();

  void close();

  boolean isClosed();

  Activity getActivity();

  Bundle getArguments();
}
