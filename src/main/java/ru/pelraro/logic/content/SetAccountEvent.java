/*
 * Access event for an activity that logs a stored profile in and responds to sign-in dialog
 * buttons. access performs the login through an access-checked action with the authorized-access
 * check turned off, and a denied auth is shown as a dialog through the invoker. The invoker is
 * transient, so after deserialization the dialog is skipped. Disconnect logs the profile out with
 * this event as listener; if the profile was not removed, the logout flow starts with the login
 * and the activity finishes.
 */
package ru.pelraro.logic.content;

import android.app.Activity;

import java.io.Serializable;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.AccessCheckedAction;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailapp.SplashScreenActivity;

public abstract class SetAccountEvent<T extends Activity> extends AuthAccessEvent<T> implements MailContentManager.LogoutListener, Serializable {
    private static final long serialVersionUID = 2760691669111855038L;

    private MailboxProfile mProfile;
    private transient AuthDialogInvoker callback;

    public SetAccountEvent(T owner, AuthDialogInvoker callback, MailboxProfile profile) {
        super(owner);
        mProfile = profile;
        this.callback = callback;
    }

    private void finishWithMessage(String text) {
        T activity = getActivity();
        // With no activity attached, neither the logout flow nor finish happens.
        if (activity != null) {
            SplashScreenActivity.startLogoutFlow(activity, text);
            activity.finish();
        }
    }

    protected String getLogin() {
        return mProfile.getLogin();
    }

    @Override
    public void access(AccessCallBackHolder callback) throws AccessibilityException {
        final CommonDataManager dataManager = getDataManager();
        new AccessCheckedAction<>(getActivity(), dataManager).withoutAuthorizedAccessCheck().doAction(new EditorRequest.AccessAction() {
            @Override
            public void run() throws AccessibilityException {
                dataManager.loginAuth(mProfile);
            }
        });
    }

    protected CommonDataManager getDataManager() {
        // Looked up from the current activity on each call, not cached, so it follows the activity
        // now attached.
        return CommonDataManager.from(getActivity());
    }

    @Override
    public void onAuthAccessDenied(AccessCallBack back, MailboxProfile profile) {
        if (callback != null) {
            callback.showAuthDialog(profile);
        }
    }

    public void onSignInButtonClick() {
        getDataManager().signIn(mProfile);
    }

    public void onCancelButtonClick() {
    }

    public void onDisconnectButtonClick() {
        getDataManager().logoutProfile(mProfile, this);
    }

    @Override
    public void onLogout(MailboxProfile profile, boolean removed) {
        // A logout that also removed the profile leaves the activity running; otherwise the login
        // becomes the message text.
        if (!removed) {
            finishWithMessage(profile.getLogin());
        }
    }
}
