/*
 * Shows a list of account addresses passed in the launch intent's "accounts" extra and returns the
 * one the user picks to the caller. With exactly one account it is chosen at once and no list is
 * shown. When the list is shown, the account service is told the picker opened and given a JSON
 * array of the accounts' domains. A choice builds a login intent for the address's mail service,
 * sets it as result code 14 and finishes. The chosen address is kept across instance-state saves.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;

import ru.pelraro.R;
import ru.pelraro.auth.util.EmailDomainUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(
        logLevel = Level.D,
        logTag = "AccountManagerPickerActivity"
)
public class AccountManagerPickerActivity extends BaseToolbarActivity implements AdapterView.OnItemClickListener {

    /**
     * Set when an account is chosen, written in onSaveInstanceState and read back in onCreate.
     */
    private String selectedAccount = null;

    private String[] getAccounts() {
        Intent intent =getIntent();
        String accounts[] = intent.getStringArrayExtra("accounts");
        return accounts;
    }

    /**
     * The layout must be set before findViewById and initActionBar, since both look up views in
     * it; this activity receives the row clicks.
     */
    private void setupList(String[] accounts) {
        setContentView(R.layout.account_manager_picker);

        ImageView mailLogo = (ImageView) findViewById(R.id.mail_logo);
        mailLogo.setImageResource(R.drawable.mail_logo);
        initActionBar();

        ListView lv = (ListView) findViewById(R.id.accounts_list);
        lv.setAdapter(new AccountAdapter(this, accounts));
        lv.setOnItemClickListener(this);

        ServiceLocator.getAccountService(getApplicationContext())
                .accountManagerDialogOpened(buildAccountsJson(accounts));
    }

    private void selectAccount(int position) {
        // The account is read again from the launch intent, so position must index the same
        // array the adapter shows.
        selectedAccount = getAccounts()[position];
        String email = selectedAccount;

        // The service is derived from the address and sent both as the login intent's service and
        // as the EMAIL_SERVICE_TYPE extra.
        final String service = EmailServiceResources.MailServiceResources.fromAccount(email).getService();
        Intent intent = LoginActivity.createServiceIntent(service, getPackageName());
        intent.putExtra("EMAIL_SERVICE_TYPE", service);
        intent.putExtra("add_account_login", email);
        intent.putExtra("is_login_existing_account", false);
        intent.putExtra("skip_service_chooser", true);
        intent.putExtra("selected_account", selectedAccount);
        // Result code 14 hands the intent to the caller; finish closes the picker straight away.
        setResult(14, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectAccount(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] accounts = getAccounts();
        // A single account is picked right away without showing the list.
        if (accounts.length == 1) {
            selectAccount(0);
        } else {
            setupList(accounts);
        }

        // This runs after selection or list set-up, so a saved value replaces whatever
        // selectAccount set.
        if (savedInstanceState != null) {
            selectedAccount = savedInstanceState.getString("selected_account");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selected_account", selectedAccount);
    }

    /**
     * Only domains are reported, never full addresses: one entry per account, in list order, with
     * repeated domains kept.
     */
    private String buildAccountsJson(String[] accounts) {
        JSONArray accountsJson = new JSONArray();
        for (String account : accounts) {
            String domain = EmailDomainUtils.getDomain(account);
            accountsJson.put(domain);
        }
        return accountsJson.toString();
    }

    private static class AccountAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final String[] accounts;

        public AccountAdapter(Context context, String[] accounts) {
            this.accounts = accounts;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null array yields an empty list rather than an exception.
            return accounts == null ? 0 : accounts.length;
        }

        @Override
        public Object getItem(int position) {
            return accounts[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so a selection is identified only by its position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; only their text and background are reset.
            View view = convertView == null ? inflater.inflate(R.layout.account_manager_picker_item, parent, false) : convertView;
            TextView label = (TextView) view.findViewById(R.id.account_label);
            label.setText(accounts[position].toLowerCase());
            // The background is set on every bind because a recycled row may carry the other
            // drawable; with three accounts only position 2 gets the last-item background.
            boolean isLast = position == getCount() - 1;
            label.setBackgroundResource(isLast ? R.drawable.account_item_last_background : R.drawable.account_item_background);
            return view;
        }
    }
}
