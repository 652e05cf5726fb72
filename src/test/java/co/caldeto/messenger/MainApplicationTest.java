package co.caldeto.messenger;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void processStartsWithTheManifestApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
    }
}
