/*
 * Sends analytics for the transport's registration events. A new token sends a register-success
 * event plus the transport's push type name, and an unregistration sends an unregister-success
 * event.
 */
package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;

/**
 * Reports the push registration of the transport: a token given, or the token dropped.
 */
public class PushTokenRegistrationListener implements PushMessagesListener {

    private final Context context;
    private final PushMessagesTransport transport;

    public PushTokenRegistrationListener(Context context, PushMessagesTransport transport) {
        // Holds the application context rather than the one passed in.
        this.context = context.getApplicationContext();
        this.transport = transport;
    }

    @Override
    public void onRegistered(String token) {
        MailAppDependencies.analytics(context).sendPushRegisterSuccessAnalytics();
        // Sends the enum name, such as "GCM" or "HMS"; the token is not sent.
        MailAppDependencies.analytics(context).sendPushAnalytics(transport.getPushMessageType().name());
    }

    @Override
    public void onUnregistered() {
        MailAppDependencies.analytics(context).sendPushUnregisterSuccessAnalytics();
    }
}
