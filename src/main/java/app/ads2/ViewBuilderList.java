package app.ads2;

import com.appbrain.d.N_2;

import app.analytics.AdRequestBuilder;
import app.analytics.DeviceInfo;
import app.analytics.EventLogBuilder;
import app.analytics.SuggestRequestBuilder;

import java.util.ArrayList;

/**
 * Item list that sets the device info on the request builders it handles.
 */
public final class ViewBuilderList extends ItemListBase {

  public ViewBuilderList(ArrayList list) {
    super(list);
  }

  /**
   * Adds the device info to a payload builder.
   */
  public final void applyDeviceInfo(N_2 builder, DeviceInfo deviceInfo) {
    // Only these three builder types are accepted; anything else, including null, throws
    // IllegalArgumentException.
    if (builder instanceof SuggestRequestBuilder) {
      ((SuggestRequestBuilder) builder).setPhone(deviceInfo);
    } else if (builder instanceof EventLogBuilder) {
      ((EventLogBuilder) builder).setPhone(deviceInfo);
    } else if (builder instanceof AdRequestBuilder) {
      ((AdRequestBuilder) builder).setPhone(deviceInfo);
    } else {
      throw new IllegalArgumentException("Unknown builder type.");
    }
  }

  public ViewBuilderList() {
    super(null);
  }
}
