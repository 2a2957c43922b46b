/*
 * Holds process-wide defaults: on/off switches for features, logging and analytics, a default
 * integer and the default push type, all fixed when the class is initialised.
 */
package ru.pelraro.mailapp;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.util.push.PushType;

public final class PushDefaults {
    /**
     * Parsing a string literal makes each value a runtime constant rather than a compile-time one,
     * so other classes read these fields instead of inlining the values.
     */
    public static final boolean featureFlagB = Boolean.parseBoolean("false");
    public static final boolean featureFlagC = Boolean.parseBoolean("true");
    public static final boolean featureFlagD = Boolean.parseBoolean("true");
    public static final boolean featureFlagE = Boolean.parseBoolean("false");
    public static final boolean featureFlagG = Boolean.parseBoolean("true");
    public static final boolean ADB_LOGGING_ENABLED = Boolean.parseBoolean("false");
    public static final boolean FILE_LOGGING_ENABLED = Boolean.parseBoolean("true");
    public static final boolean MEMORY_LOGGING_ENABLED = Boolean.parseBoolean("true");
    public static final boolean STRICT_LOG_CONSTRAINTS = Boolean.parseBoolean("false");
    public static final boolean ANALYTICS_ENABLED = Boolean.parseBoolean("true");

    public static final int defaultIntValue = Integer.parseInt("10");
    public static final PushType defaultPushType = PushType.GCM;

    static {
        Boolean.parseBoolean("false");
        // Runs during class initialisation, the first time any field here is read, because none of
        // the fields is a compile-time constant.
        Authenticator.ValidAccountTypes.getEnumByValue("com.my.mail");
    }
}
