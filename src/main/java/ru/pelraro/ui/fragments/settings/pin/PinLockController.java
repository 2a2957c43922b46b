/*
 * Puts an activity behind PIN validation. checkAuthorization asks the content manager whether
 * access is open; if it is not, it starts the PIN validation screen once, and onActivityResult
 * acts on what that screen returns. A cancel closes the task. The logout result code signs out
 * every account, wipes user data and storage, and restarts at the splash screen. The waitingAuth
 * flag links these two calls and survives recreation through saveState and the constructor's saved
 * bundle, so the owning activity must forward its result and save-state callbacks here.
 */
package ru.pelraro.ui.fragments.settings.pin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.pin.PinValidateActivity;
import ru.pelraro.ui.ClearTaskActivity;
import ru.pelraro.ui.RequestCode;

public class PinLockController {

    private static final String EXTRA_PIN_WAITING_AUTH = "extra_pin_waiting_auth";

    private Activity activity;

    /**
     * True from the moment validation is launched until its result arrives, so checkAuthorization
     * does not stack a second validation screen on top of the first.
     */
    private boolean waitingAuth;

    public PinLockController(Activity activity, Bundle savedState) {
        this.activity = activity;

        if(savedState != null) {
            waitingAuth = savedState.getBoolean(EXTRA_PIN_WAITING_AUTH, false);
        }
    }

    /**
     * CLEAR_TASK together with NEW_TASK empties the current task before ClearTaskActivity starts,
     * so no screen of the app stays beneath it.
     */
    private void launchClearTask() {
        Intent intent = new Intent(activity, ClearTaskActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Clears the user data first and then the manager's storage.
     */
    private void clearAccountData() {
        MailContentManager contentManager = CommonDataManager.from(activity);
        contentManager.clearUserData();
        contentManager.getStorage().clear();
    }

    private void logoutAndRestart() {
        // The accounts sign out first, as the drawer's sign-out does; this runs on once they are gone.
        MailContentManager contentManager = CommonDataManager.from(activity);
        // Passing itself as the callback makes this method run again after sign-out. Once no
        // profile is current, the call falls through to the wipe, the splash screen and finish.
        if (contentManager.getCurrentProfile().getProfile() != null) {
            contentManager.logoutAll(this::logoutAndRestart);
            return;
        }
        clearAccountData();
        openSplashScreen();
        activity.finish();
    }

    private void startPinValidation() {
        Intent intent = new Intent(activity, PinValidateActivity.class);
        activity.startActivityForResult(intent, RequestCode.VALIDATE_PIN.id());
    }

    private void openSplashScreen() {
        Intent intent = SplashScreenActivity.createIntent(activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * An AccessibilityException means a PIN is required. The flag keeps repeated calls from
     * launching validation twice before a result comes back.
     */
    public void checkAuthorization() {
        try {
            CommonDataManager.from(activity).checkAccessibility();
        } catch (AccessibilityException e) {
            if (!waitingAuth) {
                waitingAuth = true;
                startPinValidation();
            }
        }
    }

    /**
     * Returns true when the request code belongs to one of the two PIN flows, so the caller can
     * skip its own handling, and false for any other code. Only the VALIDATE_PIN flow clears
     * waitingAuth and closes the app on cancel; a cancelled check before entering settings leaves
     * the app as it is.
     */
    public boolean onActivityResult(int requestCode, int resultCode) {
        switch (RequestCode.from(requestCode)) {
            case VALIDATE_PIN:
                waitingAuth = false;
                if (resultCode == Activity.RESULT_CANCELED) {
                    launchClearTask();
                    activity.finish();
                } else if(resultCode == 7629) { // result code requesting logout
                    logoutAndRestart();
                }
                return true;
            case VALIDATE_PIN_BEFORE_ENTER_SETTINGS:
                if(resultCode == 7629) { // result code requesting logout
                    logoutAndRestart();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Pairs with the constructor, which reads the same key back and defaults to false when no
     * bundle is given.
     */
    public void saveState(Bundle outState) {
        outState.putBoolean(EXTRA_PIN_WAITING_AUTH, waitingAuth);
    }
}
