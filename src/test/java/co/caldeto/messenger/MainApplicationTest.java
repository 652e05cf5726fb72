package co.caldeto.messenger;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads2.AdsState;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void processStartsWithTheManifestApplicationWhichSharesItsContext() {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof MainApplication);
        assertSame(application, AdsState.getAppContext());
    }
}
