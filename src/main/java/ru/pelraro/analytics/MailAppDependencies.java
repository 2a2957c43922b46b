/*
 * Returns a fresh MailAppAnalyticsImpl for the context on every call.
 */
package ru.pelraro.analytics;

import android.content.Context;

public class MailAppDependencies {

    public static MailAppAnalytics analytics(Context context) {
        return new MailAppAnalyticsImpl(context);
    }
}
