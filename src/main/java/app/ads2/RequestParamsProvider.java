/*
 * Builds the offerwall page URL for its OfferwallPage host. An ad request is filled from the
 * host's arguments, options and screen, device info is attached, and the serialized request is
 * wrapped as an "ow" payload and appended as the query. Each call to get rebuilds the URL from
 * scratch.
 */
package app.ads2;

import android.text.TextUtils;

import ads.AdPlacement;
import app.analytics.AdRequest;
import app.analytics.AdRequestBuilder;
import app.analytics.DeviceInfo;
import app.internal.Provider;
import appbrain.login.LoginRequest;
import appbrain.login.LoginRequestBuilder;
import com.appbrain.d.N_2;
import com.appbrain.d.X_2;
import com.appbrain.d.j0_2;

import java.util.Collections;
import java.util.List;

public final class RequestParamsProvider implements Provider<Object> {
  public final OfferwallPage host;

  public RequestParamsProvider(OfferwallPage host) {
    this.host = host;
  }

  @Override
  public final Object get() {
    AdRequestBuilder builder = AdRequest.newBuilder();
    builder.setOrientation(host.context.getResources()
        .getConfiguration().orientation);
    builder.setRequestType(host.reason);
    // -1 marks a missing "bt" argument, so no banner type is set.
    int bannerType = host.args.getInt("bt", -1);
    if (bannerType != -1) {
      builder.setBannerType(bannerType);
    }

    if (host.args.containsKey("bo")) {
      builder.setIsRealClick(host.args.getBoolean("bo"));
    }
    AdPlacement placement = host.options.placement;
    if (placement != null) {
      builder.setAdId(placement.getId());
    }
    // Custom analytics joins the tag and the layout with "&", so tag "home" in fullscreen gives
    // "home&full"; with no tag it is just "full" or "frag".
    String f = host.screen.isFullscreen() ? "full" : "frag";
    String custom = host.options.tag;
    if (!TextUtils.isEmpty(custom)) {
      builder.setCustomAnalytics(custom + "&" + f);
    } else {
      builder.setCustomAnalytics(f);
    }

    StringBuilder sb = new StringBuilder();
    sb.append(host.pageUrl);
    // Uses "&" when pageUrl already has a query, so "page?a=1" gets "&" and "page" gets "?".
    sb.append(host.pageUrl.contains("?") ? "&" : "?");
    RequestTimeline timeline = host.timeline;
    X_2 request = builder.a();
    DeviceInfo deviceInfo = timeline.deviceInfoSource.getDeviceInfo(true,
        timeline.extra);
    N_2 requestBuilder = request.q();
    timeline.attachDeviceInfo(requestBuilder, deviceInfo);
    // Wrap the serialized request for the offerwall.
    LoginRequestBuilder wrapper = LoginRequest.newBuilder();
    byte[] bytes = requestBuilder.a().d();
    wrapper.setPayload(j0_2.f(bytes, 0, bytes.length));
    wrapper.setType("ow");
    sb.append(OfferwallPage.encodeRequest(wrapper));
    String url = sb.toString();

    builder.getCustomAnalytics();

    if (host.timeline.extra == null) {
      List list = Collections.EMPTY_LIST;
    }

    return url;
  }
}
