package ru.pelraro.logic.content;

import android.accounts.Account;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.transport.TransportApi;

/**
 * What server commands and their params read from a mailbox context: the account's login, its
 * auth data, its mail host, its transport.
 */
public final class ContentHelper {

    private ContentHelper() {
    }

    public static MailboxProfile getProfile(MailboxContext mailboxContext) {
        return mailboxContext.getProfile();
    }

    public static String getLogin(MailboxContext mailboxContext) {
        return mailboxContext.getProfile().getLogin();
    }

    /**
     * The account as the account manager holds it.
     */
    public static Account getAccount(MailboxContext mailboxContext) {
        return new Account(getLogin(mailboxContext), "com.my.mail");
    }

    /**
     * What authorises the account's server requests: its stored password or token.
     */
    public static String getAuthParams(MailboxContext mailboxContext) {
        return mailboxContext.getProfile().getPassword();
    }

    /**
     * The domain of the login, which names the account's mail host.
     */
    public static String getHost(MailboxContext mailboxContext) {
        String login = getLogin(mailboxContext);
        int at = login.lastIndexOf('@');
        return at >= 0 ? login.substring(at + 1) : login;
    }

    public static TransportApi getTransport(MailboxContext mailboxContext) {
        return mailboxContext.getTransport();
    }
}
