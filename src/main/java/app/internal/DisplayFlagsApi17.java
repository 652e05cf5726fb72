package app.internal;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

/**
 * A class for devices running API level 20 and up.
 */
public class DisplayFlagsApi17 extends BaseDisplayHelper {
  /**
   * Result layout: the two low bits hold the base screen flags, and the bits above hold 1 + 2 *
   * display state.
   */
  @Override
  public int getScreenFlags(Context context) {
    int s = 0;
    try {
      DisplayManager dm =
          (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
      Display[] dds = dm.getDisplays();
      if (dds != null && dds.length > 0) {
        Display d = dds[0];
        // Try to find the most appropriate display
        for (int i = 1; i < dds.length; i++) {
          if (dds[i].isValid()) {
            if (dds[i].getDisplayId() == Display.DEFAULT_DISPLAY) {
              d = dds[i];
              break;
            }
            if (!d.isValid()) {
              d = dds[i];
            }
          }
        }
        // The display state is stored above the flags of the base implementation.
        s = 1 + 2 * d.getState();
      }
    } catch (Throwable e) {
      Logger.logError("Problem getting screenflags", e);
    }
    // Example: state 2 with the screen on gives ((1 + 4) << 2) + 2 = 22.
    return (s << 2) + super.getScreenFlags(context);
  }
}
