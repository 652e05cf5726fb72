package R0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Mobile Ads' RequestConfiguration (obfuscated name R0.t_2) and its Builder
 * (a_2: b = setTestDeviceIds, a = build).
 */
public final class t_2 {
    private final List<String> testDeviceIds;

    t_2(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public List<String> getTestDeviceIds() {
        return testDeviceIds;
    }

    public static final class a_2 {
        private final List<String> testDeviceIds = new ArrayList<>();

        public a_2 b(List testDeviceIds) {
            this.testDeviceIds.clear();
            if (testDeviceIds != null) {
                this.testDeviceIds.addAll(testDeviceIds);
            }
            return this;
        }

        public t_2 a() {
            return new t_2(Collections.unmodifiableList(new ArrayList<>(testDeviceIds)));
        }
    }
}
