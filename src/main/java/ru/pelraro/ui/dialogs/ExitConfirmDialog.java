/*
 * Asks the user to confirm signing out of the current account. The message resource stored by
 * newInstance is formatted with the current profile's login, using the data manager captured in
 * onAttach. On confirm, the dialog dismisses itself explicitly, because shouldDismissOnConfirm
 * returns false. It then starts the logout, with the host activity acting as both the logout
 * listener and the action callback, and records a sign-out analytics action.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.MailContentManager.ActionCallback;
import ru.pelraro.logic.content.MailContentManager.LogoutListener;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;

@LogConfig(logLevel = Level.D, logTag = "ExitDialog")
public class ExitConfirmDialog extends MetaThreadsDialog {
    private static final Log LOG = Log.getLog(ExitConfirmDialog.class);

    /**
     * Set in onAttach; getMessage and signOut rely on the dialog having been attached first.
     */
    private CommonDataManager dataManager;

    private void signOut() {
        // Skips everything once the fragment is detached, since both listeners come from the host
        // activity.
        if (isAdded() && getActivity() != null) {
            FragmentActivity activity = getActivity();
            // The host activity must implement both LogoutListener and ActionCallback; each is
            // checked before the cast.
            CastUtils.checkedCastTo(activity, LogoutListener.class);
            LogoutListener logoutListener = (LogoutListener) activity;
            FragmentActivity callbackActivity = getActivity();
            CastUtils.checkedCastTo(callbackActivity, ActionCallback.class);
            ActionCallback onSignOutListener = (ActionCallback) callbackActivity;
            dataManager.performLogout(logoutListener, onSignOutListener);
            MailAppDependencies.analytics(getActivity()).signOutAction();
        }
    }

    public static ExitConfirmDialog newInstance() {
        ExitConfirmDialog dialog = new ExitConfirmDialog();
        MetaThreadsDialog.DialogArgsBuilder builder = MetaThreadsDialog.newArgumentsBuilder();
        // The message is stored as a resource id under "message", which getMessage reads back and
        // formats with the login.
        builder.setId(0L);
        builder.setTitle(R.string.mapp_exit);
        builder.setMessage(R.string.mapp_exit_confirm);
        dialog.setArguments(builder.build());
        return dialog;
    }

    @Override
    protected String getMessage() {
        final Bundle arguments = getArguments();
        // For example, a message resource containing one format placeholder gets the current
        // profile's login substituted into it.
        final int messageResId = arguments.getInt("message");
        String login = dataManager.getCurrentProfile().getProfile().getLogin();
        return getString(messageResId, login);
    }

    @Override
    protected void onPositiveButtonClick() {
        // The dialog is dismissed by hand here because the automatic dismiss on confirm is turned
        // off below.
        dismissDialog();
        signOut();
    }

    @Override
    public boolean shouldDismissOnConfirm() {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataManager = CommonDataManager.from(activity);
    }
}
