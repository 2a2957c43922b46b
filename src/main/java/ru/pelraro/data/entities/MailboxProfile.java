package ru.pelraro.data.entities;

import android.accounts.Account;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;

/**
 * A signed-in mailbox account: its login, how it signed in, the transport it talks through and
 * its place in the account list.
 */
@DatabaseTable(tableName = MailboxProfile.TABLE_NAME)
public class MailboxProfile implements Serializable, Comparable<MailboxProfile> {

    public static final String TABLE_NAME = "profile";

    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content.profile";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content.profile";
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/" + TABLE_NAME);

    public static final String COL_NAME_LOGIN = "_id";
    public static final String COL_NAME_PASSWORD = "password";
    public static final String COL_NAME_TYPE = "type";
    public static final String COL_NAME_TRANSPORT_TYPE = "transport_type";
    public static final String COL_NAME_THEME = "theme";
    public static final String COL_NAME_ORDER_NUMBER = "order_number";
    public static final String COL_NAME_DENY_PERSONAL_DATA_PROCESSING = "deny_personal_data_processing";

    private static final String ACCOUNT_TYPE = "com.my.mail";
    private static final String SESSION_TOKEN_TYPE = "ru.pelraro.mpop.token";

    /**
     * The protocol an account's mail goes through.
     */
    public enum TransportType {
        HTTP,
        IMAP;

        /**
         * Once a switch to this transport succeeded, the account records it in its "transport_type"
         * user data, where the data manager reads it when the account is applied.
         */
        public void onTransportApplied(Context context, MailboxProfile profile) {
            Authenticator.getAccountManagerWrapper(context)
                    .setUserData(new Account(profile.getLogin(), "com.my.mail"), "transport_type", name());
        }
    }

    public static final TransportType DEFAULT_TRANSPORT_TYPE = TransportType.HTTP;

    @DatabaseField(columnName = COL_NAME_LOGIN, id = true)
    private String mLogin;
    @DatabaseField(columnName = COL_NAME_PASSWORD)
    private String mPassword;
    @DatabaseField(columnName = COL_NAME_TYPE)
    private Authenticator.Type mType = Authenticator.Type.getDefaultType();
    @DatabaseField(columnName = COL_NAME_TRANSPORT_TYPE)
    private TransportType mTransportType = DEFAULT_TRANSPORT_TYPE;
    @DatabaseField(columnName = COL_NAME_THEME)
    private String mTheme;
    @DatabaseField(columnName = COL_NAME_ORDER_NUMBER)
    private int mOrderNumber;
    @DatabaseField(columnName = COL_NAME_DENY_PERSONAL_DATA_PROCESSING)
    private boolean mDenyPersonalDataProcessing;

    public MailboxProfile() {
        // для orm
    }

    public MailboxProfile(String login) {
        this(login, null);
    }

    public MailboxProfile(String login, String password) {
        mLogin = login;
        mPassword = password;
    }

    public MailboxProfile(MailboxProfile other) {
        mLogin = other.mLogin;
        mPassword = other.mPassword;
        mType = other.mType;
        mTransportType = other.mTransportType;
        mTheme = other.mTheme;
        mOrderNumber = other.mOrderNumber;
        mDenyPersonalDataProcessing = other.mDenyPersonalDataProcessing;
    }

    public static Uri getContentUri() {
        return CONTENT_URI;
    }

    public static Uri getContentUri(String login) {
        return CONTENT_URI.buildUpon().appendPath("account").appendEncodedPath(login).build();
    }

    private static Account getAccount(String login) {
        return new Account(login, ACCOUNT_TYPE);
    }

    private static boolean isInAccountManager(AccountManagerWrapper accountManager, String login) {
        for (Account account : accountManager.getAccountsByType(ACCOUNT_TYPE)) {
            if (account.name.equals(login)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A login the account manager no longer holds.
     */
    public static boolean isAccountDeleted(AccountManagerWrapper accountManager, String login) {
        return !isInAccountManager(accountManager, login);
    }

    /**
     * A login that is gone from the account manager, or that keeps there neither a password nor a
     * session (an account signed in through another service's OAuth has no password).
     */
    public static boolean isUnauthorized(String login, AccountManagerWrapper accountManager) {
        return isAccountDeleted(accountManager, login) || accountManager.getPassword(getAccount(login)) == null
                && accountManager.peekAuthToken(getAccount(login), SESSION_TOKEN_TYPE) == null;
    }

    /**
     * Drops the unauthorized profiles from the list in place.
     */
    public static void filterUnauthorized(Context context, List<MailboxProfile> profiles) {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
        for (Iterator<MailboxProfile> iterator = profiles.iterator(); iterator.hasNext(); ) {
            if (isUnauthorized(iterator.next().getLogin(), accountManager)) {
                iterator.remove();
            }
        }
    }

    public boolean isValid(AccountManagerWrapper accountManager) {
        return !TextUtils.isEmpty(mLogin) && !isUnauthorized(mLogin, accountManager);
    }

    /**
     * The profile to use with the given transport: this one when it already has it, else a copy
     * that has it.
     */
    public MailboxProfile switchTransport(TransportType transportType) {
        if (mTransportType == transportType) {
            return this;
        }
        MailboxProfile profile = new MailboxProfile(this);
        profile.mTransportType = transportType;
        return profile;
    }

    /**
     * Puts this account's session into the web views' cookies, so pages open signed in as it.
     */
    public void setActiveSessionGlobally(Context context) {
        String token = Authenticator.getAccountManagerWrapper(context).peekAuthToken(getAccount(mLogin), SESSION_TOKEN_TYPE);
        if (token != null) {
            CookieManager.getInstance().setCookie("https://" + Authenticator.ValidAccountTypes.MAIL_RU.getCookieDomain(),
                    "Mpop=" + token);
        }
    }

    public String getLogin() {
        return mLogin;
    }

    public String getPassword() {
        return mPassword;
    }

    public Authenticator.Type getType() {
        return mType;
    }

    public void setType(Authenticator.Type type) {
        mType = type;
    }

    public TransportType getTransportType() {
        return mTransportType;
    }

    public String getTheme() {
        return mTheme;
    }

    public void setTheme(String theme) {
        mTheme = theme;
    }

    public int getOrderNumber() {
        return mOrderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        mOrderNumber = orderNumber;
    }

    public boolean isDenyPersonalDataProcessing() {
        return mDenyPersonalDataProcessing;
    }

    public void setDenyPersonalDataProcessing(boolean deny) {
        mDenyPersonalDataProcessing = deny;
    }

    @Override
    public int compareTo(MailboxProfile other) {
        return Integer.compare(mOrderNumber, other.mOrderNumber);
    }

    /**
     * Whether this is the account of the login; a password, when given, must match too.
     */
    public boolean equals(String login, String password) {
        return TextUtils.equals(mLogin, login) && (password == null || TextUtils.equals(mPassword, password));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return TextUtils.equals(mLogin, ((MailboxProfile) o).mLogin);
    }

    @Override
    public int hashCode() {
        return mLogin != null ? mLogin.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "MailboxProfile{login='" + mLogin + "', type=" + mType + ", transport=" + mTransportType + "}";
    }
}
