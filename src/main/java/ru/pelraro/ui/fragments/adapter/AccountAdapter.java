package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.LoginNormalizer;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.settings.VisibilityController;

/**
 * The accounts of an account chooser, one row per profile with its login. A row is enabled only
 * when the visibility controller allows its account, the account supports the feature the chooser
 * was opened for (no feature: every account does) and its login matches the accounts filter (no
 * filter: every login does); disabled rows are greyed out and can't be tapped. The active account's
 * row is checked. Until setItems names the profiles, the list shows the signed-in profiles the data
 * manager holds.
 */
public class AccountAdapter extends BaseAdapter {

    private final Context context;
    private final VisibilityController visibilityController;
    private final ConditionChecker<Context> feature;
    private final Pattern accountsFilter;
    private List<MailboxProfile> items;
    private String activeLogin;

    public AccountAdapter(Context context, VisibilityController visibilityController,
                          ConditionChecker<Context> feature, Pattern accountsFilter) {
        this.context = context;
        this.visibilityController = visibilityController;
        this.feature = feature;
        this.accountsFilter = accountsFilter;
    }

    /**
     * Shows the profiles that filterByAccounts keeps, in its order.
     */
    public void setItems(List<MailboxProfile> profiles) {
        items = new ArrayList<>(filterByAccounts(profiles));
        notifyDataSetChanged();
    }

    /**
     * Which of the given profiles the list shows; all of them unless a subclass narrows them.
     */
    protected List<MailboxProfile> filterByAccounts(List<MailboxProfile> profiles) {
        return profiles;
    }

    private List<MailboxProfile> items() {
        if (items == null) {
            items = new ArrayList<>(filterByAccounts(CommonDataManager.from(context).getAccounts()));
        }
        return items;
    }

    public void setActiveAccount(String login) {
        activeLogin = login;
        notifyDataSetChanged();
    }

    /**
     * Drops the shown profiles once the screen is gone.
     */
    public void release() {
        items = Collections.emptyList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items().size();
    }

    @Override
    public MailboxProfile getItem(int position) {
        return items().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        String login = getItem(position).getLogin();
        return visibilityController.isEnabled(Authenticator.getAccountManager(context), login)
                && (feature == null || CommonDataManager.from(context).runWithParamsForLogin(login, feature, context))
                && (accountsFilter == null || accountsFilter.matcher(LoginNormalizer.normalize(login)).matches());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.account_chooser_item, parent, false);
        TextView login = (TextView) view.findViewById(R.id.account_chooser_login);
        String itemLogin = getItem(position).getLogin();
        boolean enabled = isEnabled(position);
        login.setText(itemLogin);
        login.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.4f);
        view.setActivated(!TextUtils.isEmpty(activeLogin) && activeLogin.equals(itemLogin));
        return view;
    }
}
