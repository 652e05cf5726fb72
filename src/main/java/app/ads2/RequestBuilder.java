/*
 * Wraps an outgoing message in a LoginRequestBuilder for the primary server config. It attaches
 * device info when the payload accepts it, puts the serialized payload into the request and tags
 * the request with the given type string.
 */
package app.ads2;

import app.analytics.DeviceInfo;
import app.analytics.PhoneEventBuilder;
import appbrain.login.LoginRequest;
import appbrain.login.LoginRequestBuilder;
import app.net.RequestClient;
import com.appbrain.d.N_2;
import com.appbrain.d.X_2;
import com.appbrain.d.j0_2;

public final class RequestBuilder extends RequestClient {

    public static RequestBuilder instance;
    public final DefaultAdSlot sessionHelper;

    public RequestBuilder() {
        super(ServerConfigs.primaryConfig);
        sessionHelper = new DefaultAdSlot();
    }

    @Override
    public LoginRequestBuilder buildRequest(X_2 message, String string) {
        ItemListBase helper = sessionHelper;
        // Device info is rebuilt on every call from the slot's options and items, with the flag
        // false.
        DeviceInfo deviceInfo = helper.options
            .createDeviceInfo(false, helper.items);
        N_2 payload = message.q();
        if (payload instanceof PhoneEventBuilder) {
            ((PhoneEventBuilder) payload).setPhone(deviceInfo);
        }
        LoginRequestBuilder requestBuilder = LoginRequest.newBuilder();
        // The whole byte array, from offset 0 through its length, becomes the request payload.
        byte[] messageBytes = payload.a().d();
        requestBuilder.setPayload(j0_2.f(messageBytes, 0, messageBytes.length));
        requestBuilder.setRequestType(string);
        return requestBuilder;
    }
}
