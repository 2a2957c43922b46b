package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;

/**
 * Added to Google push transports only: reports whether the transport has a push token.
 */
public class GcmAvailableStatusListener implements PushMessagesListener {

    private final Context context;

    public GcmAvailableStatusListener(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onRegistered(String token) {
        MailAppDependencies.analytics(context).sendAnalyticPushTokenEvent("present");
    }

    @Override
    public void onUnregistered() {
        MailAppDependencies.analytics(context).sendAnalyticPushTokenEvent("absent");
    }
}
