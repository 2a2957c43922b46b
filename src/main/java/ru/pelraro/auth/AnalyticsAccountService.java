package ru.pelraro.auth;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.analytics.EventLogger;
import ru.pelraro.utils.Locator;

/**
 * The account service of the AuthServiceKey scope: what the sign-in screens report (the login
 * screen shown and where it was opened from, the account picker opened with its accounts) goes to
 * the application's event logger.
 */
public class AnalyticsAccountService implements AccountService {

    private final Context context;

    public AnalyticsAccountService(Context context) {
        this.context = context.getApplicationContext();
    }

    private void log(String name, String parameter, String value) {
        Map<String, String> parameters = new HashMap<>();
        if (value != null) {
            parameters.put(parameter, value);
        }
        Locator.from(context).locate(EventLogger.class).logEvent(name, parameters);
    }

    @Override
    public void loginView(String from) {
        log("Login_View", "from", from);
    }

    @Override
    public void accountManagerDialogOpened(String accountsJson) {
        log("AccountManagerDialog_View", "accounts", accountsJson);
    }
}
