/*
 * Holds an activity name and a flag for new activities as a message type registered with X_2. The
 * static block hands DEFAULT_INSTANCE to X_2.k when the class loads. i(int) is a single dispatch
 * point: by the index from IntArrays.toZeroBased it returns a marker byte, a z0_2 built from the
 * field names, a fresh instance, a new ActivityRuleBuilder, the shared default, or a lazily
 * created parser.
 */
package app.analytics;

import app.ads2.IntArrays;
import com.appbrain.d.S_2;
import com.appbrain.d.X_2;
import com.appbrain.d.l0_2;
import com.appbrain.d.z0_2;

/**
 * Rule naming an activity, optionally limited to newly started activities.
 */

public final class ActivityRule extends X_2 {
    public static final int ACTIVITY_NAME_FIELD_NUMBER = 1;

    public static final int ONLY_ON_NEW_ACTIVITY_FIELD_NUMBER = 2;

    private static final ActivityRule DEFAULT_INSTANCE = new ActivityRule();

    /**
     * Cached parser, created on first request in i. It is volatile so a thread that sees it
     * non-null also sees the fully built S_2.
     */
    private static volatile l0_2 PARSER;

    private String activityName_ = "";

    private int bitField0_;

    private boolean onlyOnNewActivity_;

    static {
        // Static initializers run in textual order, so this call must stay below the
        // DEFAULT_INSTANCE declaration or it would pass null.
        X_2.k(ActivityRule.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object i(int methodToInvoke) {
        int i = IntArrays.toZeroBased(methodToInvoke);

        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            if (i != 6) {
                                // Index 1 and every index outside 0 and 2 to 6 end here, and throw
                                // null raises a NullPointerException.
                                throw null;
                            }
                            l0_2 parser = PARSER;
                            if (parser == null) {
                                l0_2 appStorage2;
                                synchronized (ActivityRule.class) {
                                    // Read again under the lock so two racing threads cannot each
                                    // create and publish their own parser.
                                    appStorage2 = PARSER;
                                    if (appStorage2 == null) {
                                        appStorage2 = new S_2(DEFAULT_INSTANCE);

                                        PARSER = appStorage2;
                                    }
                                }
                                return appStorage2;
                            } else {
                                return parser;
                            }
                        } else {
                            return DEFAULT_INSTANCE;
                        }
                    } else {
                        return new ActivityRuleBuilder();
                    }
                } else {
                    return new ActivityRule();
                }
            } else {
                // After bitField0_, the names follow fields 1 and 2 in order. The strings match
                // the private field names above, so renaming a field leaves its string pointing at
                // no field.
                Object[] objectsArray = {"bitField0_", "activityName_", "onlyOnNewActivity_"};
                ActivityRule activityRule = DEFAULT_INSTANCE;

                return new z0_2(activityRule, "", objectsArray);
            }
        } else {
            return Byte.valueOf((byte) 1);
        }
    }

    public final String getActivityName() {
        return this.activityName_;
    }

    public final boolean isOnlyOnNewActivity() {
        return this.onlyOnNewActivity_;
    }

    static ActivityRule getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
