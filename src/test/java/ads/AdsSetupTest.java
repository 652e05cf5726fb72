package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads2.ActivityHooks;
import app.internal.AppBrainPrefs;
import app.net.HttpClient;

@RunWith(RobolectricTestRunner.class)
public class AdsSetupTest {

    @Test
    public void initializeTracksActivitiesAndSendsThePingThroughRemoteSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        registerSdkComponents(app);
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();

        AdsSetup.initialize(controller.get());
        waitFor(() -> AppBrainPrefs.INSTANCE.state == 3);
        controller.start().resume();
        waitFor(() -> ActivityHooks.instance.sessionTimer.activeKeys.contains(controller.get()));

        // The start-up marks the stored ping present; it goes out 10 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitFor(() -> AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs().getInt("pingcount", 0) > 0);

        List<HttpClient.Request> requests = HttpClient.requests();
        assertTrue(requests.stream().anyMatch(r -> r.url.equals("https://sdk.example:8086/api/pb?action=up")));
        assertEquals(1, AppBrainPrefs.INSTANCE.sdkPrefs.getPrefs().getInt("pingcount", 0));
    }

    /** The SDK's activity and services, which its manifest check asks for. */
    private static void registerSdkComponents(Application app) {
        PackageManager pm = app.getPackageManager();
        ActivityInfo activity = new ActivityInfo();
        activity.name = "com.appbrain.AppBrainActivity";
        activity.packageName = app.getPackageName();
        shadowOf(pm).addOrUpdateActivity(activity);
        for (String name : new String[]{"com.appbrain.AppBrainService", "com.appbrain.AppBrainJobService"}) {
            ServiceInfo service = new ServiceInfo();
            service.name = name;
            service.packageName = app.getPackageName();
            shadowOf(pm).addOrUpdateService(service);
        }
    }

    /** Lets the main looper and the SDK's worker threads run until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
