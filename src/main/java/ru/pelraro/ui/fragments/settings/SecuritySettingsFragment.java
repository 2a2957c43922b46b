/*
 * Shows a security settings screen that lists the mailbox profiles passing validation and lets the
 * user end all sessions for one of them. Tapping a profile checks connectivity and then opens a
 * confirmation dialog. The dialog's result comes back through onActivityResult with the login, and
 * a TerminateSessionsEvent runs the request through the access processor. On success the list is
 * reloaded, a fresh auth token is requested and a toast confirms; errors and timeouts show
 * feedback and record an analytics error. The snackbar methods forward to a presenter that is
 * created in onCreateView.
 */
package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.snackbar.QueuedSnackBarUpdater;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment;
import ru.pelraro.ui.settings.ChooseAccountActivity;
import ru.pelraro.ui.settings.VisibilityController;
import ru.pelraro.ui.snackbar.SnackbarPresenter;
import ru.pelraro.util.feedback.FeedbackService;
import ru.pelraro.util.feedback.ToastFeedback;
import ru.pelraro.utils.ConnectivityChecker;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SecuritySettingsFragment")
public class SecuritySettingsFragment extends BaseMailFragment implements SnackbarController {
    private static final Log logger = Log.getLog(SecuritySettingsFragment.class) ;

    private static String terminateSessionsTag = "TERMINATE_SESSIONS_TAG";

    protected CommonDataManager commonDataManager;
    private AccountManagerWrapper accountValidator;
    private AccountsAdapter accountsAdapter;
    private VisibilityController visibilityController;
    private QueuedSnackBarUpdater snackbarDelegate;

    /**
     * Keeps only the profiles from commonDataManager whose isValid check passes against the
     * account manager wrapper, in the order getProfiles returns them. It needs both fields set in
     * onCreate, and it runs on the first list setup and again on every updateList.
     */
    private List<MailboxProfile> getValidAccounts() {
        List<MailboxProfile> validAccounts = new ArrayList<>();
        for (MailboxProfile profile : commonDataManager.getProfiles()) {
            if (profile.isValid(accountValidator)) {
                validAccounts.add(profile);
            }
        }
        logger.d("getValidAccounts() " + validAccounts);
        return validAccounts;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonDataManager = CommonDataManager.from(getActivity());
        accountValidator = Authenticator.getAccountManagerWrapper(getContext());
        // The SMS controller supplies the permission text in the footer and is also handed to the
        // adapter.
        visibilityController = VisibilityController.SMS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.security_settings_fragment, container, false);

        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.security);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // This presenter is only created here, so enqueue, dismiss2 and replace2 can be used only
        // after the view exists.
        snackbarDelegate = new SnackbarPresenter((ViewGroup) root.findViewById(R.id.coordinator_layout),
                inflater, getContext());
        ListView list = (ListView) root.findViewById(R.id.accounts_list);
        // The footer text is the tap hint, then a blank line, then the permission string from the
        // visibility controller.
        String securityInfo = getString(R.string.tap_to_terminate) + "\n\n" + visibilityController.getPermissionsStr(getActivity());
        int margin = getResources().getDimensionPixelSize(R.dimen.account_security_footer_margin);
        View footer = ChooseAccountActivity.createFooterView(getActivity(), securityInfo, margin);
        setupList(list, footer);
        return root;
    }

    private void setupList(ListView list, View footer) {
        accountsAdapter = new AccountsAdapter(getActivity(), getValidAccounts(), new AccountsAdapter.ProfileClickListener() {
            @Override
            public void onProfileClicked(MailboxProfile profile) {
                // With no connection no dialog opens. Instead this fragment, which is itself a
                // SnackbarController, is passed to showNoConnectionMessage.
                if (ConnectivityChecker.isConnected(getActivity()))
                    showTerminateDialog(profile.getLogin());
                else
                    SecuritySettingsFragment.this.showNoConnectionMessage(SecuritySettingsFragment.this);
            }
        }, visibilityController);
        // The footer is added before setAdapter, which older ListView versions require.
        list.addFooterView(footer);
        list.setAdapter(accountsAdapter);
    }

    private void showTerminateDialog(String login) {
        logger.d("terminateClicked " + login);
        TerminateConfirmDialog dialog = TerminateConfirmDialog.newInstance(login);
        // Binding the dialog to TERMINATE_SESSIONS routes the user's confirmation back to
        // onActivityResult below.
        dialog.setResultTarget(this, RequestCode.TERMINATE_SESSIONS);
        dialog.show(getFragmentManager(), terminateSessionsTag);
    }

    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        // Only a confirmed terminate request acts here, and every result still reaches super. An
        // OK result must carry an Intent with the login under "EXTRA_PROFILE", because data is
        // read directly.
        if (requestCode == RequestCode.TERMINATE_SESSIONS && resultCode == Activity.RESULT_OK) {
            logger.d("onActivityResult REQUEST_TERMINATE_SESSIONS ");
            String login = data.getStringExtra("EXTRA_PROFILE");
            terminateSessions(login);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void terminateSessions(String login) {
        logger.d("terminateSessions " + login);
        // The analytics action is recorded as soon as the request is sent, before any success or
        // failure arrives.
        getAccessProcessor().process(new TerminateSessionsEvent(this, login));
        MailAppDependencies.analytics(getContext()).securityAction();
    }

    /**
     * Carries the login across the access processor. access starts the termination with this event
     * as the source, and getCallHandler supplies the listener bound to the fragment. Each callback
     * checks isAdded, so a fragment no longer attached to its activity gets no UI updates.
     */
    private static class TerminateSessionsEvent extends FragmentAccessEvent<SecuritySettingsFragment, MailContentManager.NameListener> {
        private static final long serialVersionUID = 9122344236379489979L;

        private final String mLogin;

        protected TerminateSessionsEvent(SecuritySettingsFragment fragment, String login) {
            super(fragment);
            mLogin = login;
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            // getDataManagerOrThrow can throw AccessibilityException, which propagates out of
            // access to the processor.
            getDataManagerOrThrow().terminateSessions(mLogin, this);
        }

        @Override
        protected MailContentManager.NameListener getCallHandler(final SecuritySettingsFragment fragment) {
            return new MailContentManager.NameListener() {
                @Override
                public void onSuccess() {
                    // onSuccess gets no login argument, so it uses the stored mLogin. The error
                    // and timeout callbacks use the login they receive.
                    if (fragment.isAdded())
                        fragment.onSessionsTerminated(mLogin);
                }

                @Override
                public void onError(String login) {
                    if (fragment.isAdded())
                        fragment.showTerminateError(login);
                }

                @Override
                public void onTimeout(String login) {
                    if (fragment.isAdded())
                        fragment.showTimeoutError(login);
                }
            };
        }
    }

    private void showTerminateError(String login) {
        ToastFeedback
                .obtain(getContext())
                .createBuilder()
                .setMessage(R.string.terminate_sessions_error)
                .show();
        MailAppDependencies.analytics(getContext()).securityError(login);
    }

    /**
     * A timeout uses FeedbackService rather than ToastFeedback but records the same analytics
     * error as a failure.
     */
    private void showTimeoutError(String login) {
        FeedbackService
                .obtain(getContext())
                .createBuilder()
                .setMessage(R.string.network_error_timeout)
                .show();
        MailAppDependencies.analytics(getContext()).securityError(login);
    }

    /**
     * The list is reloaded first so it shows the current profiles. Then an auth token is requested
     * for the same login, with the configured domain pattern placed in the options through
     * AccountParamsBuilder. The activity is passed in, while the callback and handler are null, so
     * the token result is not read here.
     */
    private void onSessionsTerminated(String login) {
        updateList();
        final Account account = new Account(login, "com.my.mail");
        Bundle options = new Bundle();
        Pattern domainRegex = ConfigurationRepository.from(getContext()).getConfiguration().getDomainPattern();
        Authenticator.AccountParamsBuilder paramsBuilder = new Authenticator.AccountParamsBuilder(options);
        paramsBuilder.setDomainPattern(domainRegex);
        // Request a fresh auth token for the account whose sessions were terminated
        ((MailApplication) getActivity().getApplicationContext()).getAccountManagerWrapper().getAuthToken(account, "ru.pelraro", options, getActivity(), null, null);

        ToastFeedback
                .obtain(getContext())
                .createBuilder()
                .setMessage(R.string.terminate_sessions_success)
                .show();
    }

    /**
     * Needs accountsAdapter, which setupList creates from onCreateView. The profiles are filtered
     * again and the adapter is invalidated, so rows are rebuilt from the new list.
     */
    public void updateList() {
        logger.d("updateList()");
        accountsAdapter.setProfiles(getValidAccounts());
        accountsAdapter.notifyDataSetInvalidated();
    }

    @Override
    public boolean enqueue(SnackbarParams snackbarParams) {
        snackbarDelegate.show(snackbarParams);
        return true;
    }

    @Override
    public void dismiss2(SnackbarParams snackbarParams) {
        snackbarDelegate.dismiss2(snackbarParams);
    }

    @Override
    public void replace2(SnackbarParams snackbarParams, SnackbarParams snackbarParams1) {
        snackbarDelegate.replace2(snackbarParams, snackbarParams1);
    }
}
