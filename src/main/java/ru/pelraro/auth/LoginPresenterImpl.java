package ru.pelraro.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The sign-in screen's start: back from a finished registration it signs the new mailbox in; a
 * start that names no service, account or login while no mailbox is signed in shows the welcome
 * screen; any other start routes the intent (through the sign-in experiment). A new intent and a
 * retry route the intent again.
 */
public class LoginPresenterImpl implements LoginPresenter {

    /**
     * The sign-in screen as the presenter drives it.
     */
    public interface View extends MessageRouter, Completable {
        Intent getIntent();

        void showWelcome();

        void startExperiment();

        void loginToMailRuDomain();
    }

    private final Context context;
    private final View view;

    public LoginPresenterImpl(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    private boolean namesNothing(Intent intent) {
        return intent.getStringExtra("EMAIL_SERVICE_TYPE") == null
                && intent.getStringExtra("mailru_accountType") == null
                && intent.getStringExtra("add_account_login") == null
                && !intent.getBooleanExtra("REGISTER_NEW_MYCOM_ACCOUNT", false);
    }

    private boolean hasAccounts() {
        return Authenticator.getAccountManagerWrapper(context)
                .getAccountsByType(Authenticator.ValidAccountTypes.MAIL_RU.getValue()).length > 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return;
        }
        if (view.isCompleted()) {
            view.loginToMailRuDomain();
        } else if (namesNothing(view.getIntent()) && !hasAccounts()) {
            view.showWelcome();
        } else {
            view.startExperiment();
        }
    }

    @Override
    public void reload() {
        view.restartLogin();
    }

    @Override
    public void retry() {
        view.restartLogin();
    }
}
