package ru.pelraro.auth;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.utils.Locator;

/**
 * Analytics events of the sign-in screens, sent through the application's EventLogger.
 */
public class AuthAnalytics {

    private final Context context;

    private AuthAnalytics(Context context) {
        this.context = context;
    }

    public static AuthAnalytics from(Context context) {
        return new AuthAnalytics(context.getApplicationContext());
    }

    /**
     * The outcome of an SDK sign-in: success, cancelled, error, access_denied or unknown.
     */
    public void mrSdkAuth(String result) {
        Map<String, String> params = new HashMap<>();
        params.put("result", result);
        Locator.from(context).locate(EventLogger.class).logEvent("MrSdkAuth_result", params);
    }
}
