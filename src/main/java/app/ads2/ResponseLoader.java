/*
 * Builds and starts the offerwall request on the calling thread. It collects device info and puts
 * it into an ad request. The request's bytes are wrapped in a login request of type ow, gzipped
 * through OfferwallPage, and handed to a new Trigger kept in the loader.
 */
package app.ads2;

import app.analytics.AdRequest;
import app.analytics.AdRequestBuilder;
import app.analytics.DeviceInfo;
import app.analytics.EventLogBuilder;
import app.analytics.SuggestRequestBuilder;
import appbrain.login.LoginRequest;
import appbrain.login.LoginRequestBuilder;
import com.appbrain.d.N_2;
import com.appbrain.d.X_2;
import com.appbrain.d.j0_2;

public final class ResponseLoader implements Runnable {
	public final ConfigHolder2 loader;

	public ResponseLoader(ConfigHolder2 loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		DeviceInfoCollector promoOptions = new DeviceInfoCollector();
		promoOptions.allowFetch = true;
		X_2 request = AdRequest.getDefaultInstance();
		DeviceInfo info = promoOptions.collect(false, null);
		N_2 builder = request.q();
		// Only the three known builder types accept the device info; any other type throws
		// IllegalArgumentException.
		if (builder instanceof SuggestRequestBuilder) {
			((SuggestRequestBuilder) builder).setPhone(info);
		} else if (builder instanceof EventLogBuilder) {
			((EventLogBuilder) builder).setPhone(info);
		} else if (builder instanceof AdRequestBuilder) {
			((AdRequestBuilder) builder).setPhone(info);
		} else {
			throw new IllegalArgumentException("Unknown builder type.");
		}
		LoginRequestBuilder requestBuilder = LoginRequest.newBuilder();
		byte[] payload = builder.a().d();

		requestBuilder.setPayload(j0_2.f(payload, 0, payload.length));
		requestBuilder.setRequestType("ow");

		String arg = OfferwallPage.buildGzipPayload(requestBuilder);
		// config is assigned before start is called, so the loader already holds the Trigger when
		// it starts.
		loader.config = new Trigger(arg);
		loader.config.start();
	}
}
