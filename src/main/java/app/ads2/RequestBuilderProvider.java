/*
 * Supplies the ad request client as a lazily created singleton configured with
 * ServerConfigs.adConfig. buildRequest takes the request's payload, applies device info built from
 * the builder's options and items, serializes the payload, and wraps the bytes in a
 * LoginRequestBuilder together with the given request type.
 */
package app.ads2;

import app.analytics.DeviceInfo;
import app.net.RequestClient;
import appbrain.login.LoginRequest;
import appbrain.login.LoginRequestBuilder;
import com.appbrain.d.N_2;
import com.appbrain.d.X_2;
import com.appbrain.d.j0_2;

public final class RequestBuilderProvider extends RequestClient {
    public static RequestBuilderProvider instance;

    public final ViewBuilderList builder = new ViewBuilderList();

    public RequestBuilderProvider() {
        super(ServerConfigs.adConfig);
    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized RequestBuilderProvider getInstance() {
        RequestBuilderProvider self = instance;
        if (self == null) {
            self = new RequestBuilderProvider();
            instance = self;
        }
        return self;
    }

    @Override
    public final LoginRequestBuilder buildRequest(X_2 request, String requestType) {
        ViewBuilderList builder = this.builder;
        // The device info comes from the builder's own options and items, so every request built
        // by this singleton uses the same state.
        DeviceInfo deviceInfo = builder.options.createDeviceInfo(false, builder.items);
        N_2 payload = request.q();
        builder.applyDeviceInfo(payload, deviceInfo);
        LoginRequestBuilder packet = LoginRequest.newBuilder();
        // The whole serialized array, from offset 0 to its full length, becomes the packet
        // payload.
        byte[] bytes = payload.a().d();
        packet.setPayload(j0_2.f(bytes, 0, bytes.length));
        packet.setRequestType(requestType);
        return packet;
    }
}
