package ru.pelraro.logic.auth;

import android.app.Activity;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.registration.ui.AuthDelegate;

/**
 * The sign-in screen's delegate for the app's own accounts: they are kept under the app's account
 * type, and signing in to an account that is on the device already makes it the current account
 * and closes the sign-in screen. T is the sign-in activity it serves.
 */
public class BaseAuthDelegate<T extends Activity> implements AuthDelegate {

    @Override
    public String getAccountType() {
        return "com.my.mail";
    }

    @Override
    public void switchToAccount(String login, Activity activity) {
        CommonDataManager dataManager = CommonDataManager.from(activity);
        MailboxProfile profile = dataManager.findProfile(login);
        if (profile != null) {
            dataManager.setActiveProfile(profile);
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
