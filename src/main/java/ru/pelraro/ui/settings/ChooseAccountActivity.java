/*
 * Lets the user pick a mail account for an action named in the intent, then runs that action for
 * the chosen account. onCreate loads the accounts and may filter them by a login pattern. With no
 * accounts it finishes; with one enabled account and single choice off, it runs the action
 * directly and finishes; otherwise it shows a list with a permissions footer. A
 * VisibilityController, chosen by an intent extra and defaulting to ALL, decides which accounts
 * are enabled, both for that shortcut and for list clicks. The Action enum pairs each action with
 * a feature checker for the adapter and a target activity to launch.
 */
package ru.pelraro.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.ContactFilterNavigator;
import ru.pelraro.logic.navigation.NavigationObserver;
import ru.pelraro.logic.navigation.executor.ActivityExecutor;
import ru.pelraro.logic.navigation.executor.NavigationExecutor;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.auth.LoginPatternPredicate;
import ru.pelraro.ui.auth.qr.QrPopupDialog;
import ru.pelraro.ui.auth.qr.confirm.QrConfirmFragment;
import ru.pelraro.ui.fragments.adapter.AccountAdapter;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarHelper;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarConfigurator;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "ChooseAccountActivity")
public class ChooseAccountActivity extends BaseMailActivity implements AdapterView.OnItemClickListener {

    /**
     * Set from the intent before the adapter is built; the adapter gets it, and it gates both the
     * single-account shortcut and item clicks.
     */
    private VisibilityController visibilityController;
    private AccountAdapter accountAdapter;

    /**
     * The title comes from the "toolbar_text" extra and falls back to the default string when that
     * is empty or missing. The navigation icon comes from the configured toolbar theme.
     */
    private void initToolbar() {
        final View shadow = findViewById(R.id.action_bar_shadow);
        final CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        final String title = getIntent().getStringExtra("toolbar_text");
        toolbar.setTitle(TextUtils.isEmpty(title) ? getString(R.string.choose_account) : title);
        toolbar.setNavigationIcon(new ToolbarConfigurator().configure(this, toolbar, shadow).getToolbarConfiguration().getNavigationIcon());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A non-empty name must match a VisibilityController constant exactly, otherwise valueOf
     * throws IllegalArgumentException.
     */
    private void initVisibilityController() {
        final String visibilityControllerName = getIntent().getStringExtra(getString(R.string.extra_visibility_controller));
        if (TextUtils.isEmpty(visibilityControllerName)) {
            visibilityController = VisibilityController.ALL;
        } else {
            visibilityController = VisibilityController.valueOf(visibilityControllerName);
        }
    }

    /**
     * Logs that the list was shown, with a separate event for subscriptions and add-phone, and one
     * shared event for the four security actions that carries the action name.
     */
    private void trackAccountAction() {
        switch (getAction2()) {
            case MANAGE_SUBSCRIPTIONS:
                MailAppDependencies.analytics(getApplicationContext()).onAccountSelectViewByClickManageSubscriptionPref();
                break;
            case ADD_PHONE:
                MailAppDependencies.analytics(getApplicationContext()).onAccountSelectViewByClickAddPhonePref();
                break;
            case OAUTH:
            case GARAGE:
            case PASSWORD:
            case RECOVERY:
                MailAppDependencies.analytics(getApplicationContext()).sendAccountSecuritySelectAccount(getAction2().toString());
                break;
            default:
                break;
        }
    }

    /**
     * The flag is true when the user tapped an account and false on the automatic single-account
     * path; only ADD_PHONE reports it, as "yes" or "no".
     */
    private void trackActionSelected(boolean isConfirmedWithPassword) {
        switch (getAction2()) {
            case ADD_PHONE:
                MailAppDependencies.analytics(getApplicationContext()).onAccountSelectedAddPhonePref(isConfirmedWithPassword ? "yes" : "no");
                break;
            case OAUTH:
            case GARAGE:
            case PASSWORD:
            case RECOVERY:
                MailAppDependencies.analytics(getApplicationContext()).sendAccountSecurityView(getAction2().toString());
                break;
            default:
                break;
        }
    }

    /**
     * The footer is added as non-selectable and sits after the adapter's items, so onItemClick
     * only receives positions that map to accounts.
     */
    private void showAccountList() {
        setContentView(R.layout.account_chooser);
        final ListView listView = (ListView) findViewById(R.id.listView);
        final int topMargin = getResources().getDimensionPixelSize(R.dimen.account_chooser_footer_margin);
        final View footerView = createFooterView(this, visibilityController.getPermissionsStr(this), topMargin);
        listView.addFooterView(footerView, new Object(), false);
        listView.setAdapter(accountAdapter);
        listView.setOnItemClickListener(this);
        initToolbar();
        applyDefaultTheme();
        initHeader();
        trackAccountAction();
    }

    /**
     * With no action extra there is nothing to apply, so the call is skipped.
     */
    private void performAction(MailboxProfile accountLogin) {
        final Action action = getAction2();
        if (action != null) {
            action.apply(this, accountLogin);
        }
    }

    /**
     * Parses the action extra on every call. A missing or empty extra yields null; a name that is
     * not a constant throws from valueOf.
     */
    private Action getAction2() {
        final String actionName = getIntent().getStringExtra(getString(R.string.extra_action));
        if (TextUtils.isEmpty(actionName)) {
            return null;
        }
        return Action.valueOf(actionName);
    }

    /**
     * Public and static so other screens can build the same footer. The text view's layout params
     * are cast to LinearLayout params, so its parent in that layout must be a LinearLayout.
     */
    public static View createFooterView(Context context, String permissionsStr, int topMargin) {
        final View overlapHeader = LayoutInflater.from(context).inflate(R.layout.account_options_footer_view, null, false);
        final TextView text = (TextView) overlapHeader.findViewById(R.id.text);
        ((LinearLayout.LayoutParams) text.getLayoutParams()).topMargin = topMargin;
        text.setText(permissionsStr);
        return overlapHeader;
    }

    /**
     * Without header text the header keeps the visibility set in the layout.
     */
    private void initHeader() {
        TextView headerTextView = (TextView) findViewById(R.id.header);
        String headerText = getIntent().getStringExtra("header_text");
        if (!TextUtils.isEmpty(headerText)) {
            headerTextView.setVisibility(View.VISIBLE);
            headerTextView.setText(headerText);
        }
    }

    private void applyDefaultTheme() {
        StatusBarHelper.applyLeelooStyle(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntent() is checked before any extra is read.
        if (getIntent() == null) {
            throw new IllegalArgumentException("Should specify Action");
        }
        // The pattern can be absent; it reaches both the filter predicate and the adapter.
        final Pattern accountsFilter = (Pattern) getIntent().getSerializableExtra("acc_regexp");

        initVisibilityController();
        List<MailboxProfile> profiles = CommonDataManager.from(getApplicationContext()).getAccounts();
        // Filtering is on unless the caller turns it off. CollectionUtils.filter removes
        // non-matching profiles from this list in place.
        final boolean filterDomains = getIntent().getBooleanExtra(getString(R.string.should_filter_domains), true);
        if (filterDomains) {
            CollectionUtils.filter(profiles, new LoginPatternPredicate(accountsFilter));
        }
        // The action is dereferenced here to take its feature checker, so the action extra is
        // effectively required from this point.
        accountAdapter = new AccountAdapter(this, visibilityController, getAction2().mMailFeature, accountsFilter);
        accountAdapter.setItems(profiles);
        final boolean allowSingleChoose = getIntent().getBooleanExtra("allow_single_choose", false);
        if (profiles.isEmpty()) {
            finish();
        } else if (profiles.size() == 1) {
            final MailboxProfile profile = profiles.get(0);
            final boolean isEnabled = visibilityController.isEnabled(Authenticator.getAccountManager(getApplication()), profile.getLogin());
            // A single account is still listed when it is disabled, or when the caller asks to
            // choose explicitly via "allow_single_choose".
            if (!isEnabled || allowSingleChoose) {
                showAccountList();
            } else {
                trackActionSelected(false);
                performAction(profiles.get(0));
                // Finishes right after starting the action, so the picker never appears on the
                // automatic path.
                finish();
            }
        } else {
            showAccountList();
        }
        applyOrientation();
    }

    @Override
    public void onDestroy() {
        // The adapter exists on every path through onCreate, including the empty-list finish, so
        // it is released here.
        accountAdapter.release();
        super.onDestroy();
    }

    /**
     * Taps on disabled accounts are ignored. After an action runs, the picker stays open because
     * no finish call follows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final boolean isEnabled = visibilityController.isEnabled(Authenticator.getAccountManager(getApplication()), accountAdapter.getItem(position).getLogin());
        if (isEnabled) {
            trackActionSelected(true);
            performAction(accountAdapter.getItem(position));
        }
    }

    /**
     * Each constant carries a feature checker for the adapter and a target activity for the
     * default apply. DELETE_ACCOUNT, CHANGE_PHONE and QR pass no checker.
     */
    public static enum Action {
        EDIT_FOLDERS_LIST(ConditionChecker.EDIT_FOLDERS, FoldersSettingsActivity.class),
        FILTERS(ConditionChecker.FILTERS, FiltersSettingsActivity.class),
        DELETE_ACCOUNT(null, DeleteAccountActivity.class),
        CHANGE_PHONE(null, AccountPhoneSettingsActivity.class),
        PAYMENTS(ConditionChecker.PAYMENTS, AuthorizedWebViewActivity.class),
        ADD_PHONE(ConditionChecker.ADD_PHONE, AuthorizedWebViewActivity.class),
        RECOVERY(ConditionChecker.RECOVERY, AuthorizedWebViewActivity.class),
        OAUTH(ConditionChecker.OAUTH, AuthorizedWebViewActivity.class),
        GARAGE(ConditionChecker.GARAGE, AuthorizedWebViewActivity.class),
        PASSWORD(ConditionChecker.PASSWORD, AuthorizedWebViewActivity.class),
        /**
         * Instead of starting its class, this constant asks ContactFilterNavigator to resolve the
         * caller's "extra_url". The result is observed on the main thread through an executor
         * whose arguments carry the chosen login.
         */
        MANAGE_SUBSCRIPTIONS(ConditionChecker.MANAGE_SUBSCRIPTIONS, AuthorizedWebViewActivity.class) {
            @Override
            public void apply(Activity activity, MailboxProfile account) {
                final NavigationExecutor<Activity> executor = new ActivityExecutor(activity);
                final Bundle navigationParams = executor.getArguments();
                navigationParams.putString("account_login", account.getLogin());
                final String extraUrl = activity.getIntent().getStringExtra("extra_url");
                Locator.from(activity).locate(ContactFilterNavigator.class).navigate(extraUrl)
                        .observe(Schedulers.mainThread(), new NavigationObserver(executor));
            }
        },
        /**
         * Has no target class; it adds the login to the caller's extras and shows a QR
         * confirmation popup. The cast requires the activity to be a FragmentActivity.
         */
        QR(null, null) {
            @Override
            public void apply(Activity activity, MailboxProfile profile) {
                final Bundle extras = activity.getIntent().getExtras();
                extras.putString("account_login", profile.getLogin());
                QrPopupDialog.show((FragmentActivity) activity, QrConfirmFragment.create(extras));
            }
        };

        private final ConditionChecker mMailFeature;
        private final Class<?> clazz;

        /**
         * Copies the caller's extras into a new Bundle and drops the action extra before
         * forwarding, so the target activity receives the remaining extras plus "account_login".
         */
        public void apply(Activity activity, MailboxProfile account) {
            final Intent intent = new Intent(activity, clazz);
            final Bundle extras = new Bundle(activity.getIntent().getExtras());
            extras.remove(activity.getString(R.string.extra_action));
            intent.putExtras(extras);
            intent.putExtra("account_login", account.getLogin());
            activity.startActivity(intent);
        }

        Action(ConditionChecker mailFeature, Class<?> clazz) {
            mMailFeature = mailFeature;
            this.clazz = clazz;
        }
    }

}
