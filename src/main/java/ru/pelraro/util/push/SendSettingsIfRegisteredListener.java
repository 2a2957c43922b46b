package ru.pelraro.util.push;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;

/**
 * Once the device holds a push token, reports that the push registration is complete.
 */
public class SendSettingsIfRegisteredListener implements PushMessagesListener {

    private final Context context;

    public SendSettingsIfRegisteredListener(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onRegistered(String token) {
        if (token != null && !token.isEmpty()) {
            MailAppDependencies.analytics(context).onPushRegisteredAfterTokenCheck();
        }
    }
}
