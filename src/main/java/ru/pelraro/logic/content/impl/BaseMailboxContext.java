/*
 * Holds one mailbox's state: its profile, the selected folder id, a transport chosen from the
 * profile's transport type, and a map from folder id to FolderAccess2 logins. fromAccount builds
 * the profile from account manager user data and selects folder 0, while updateProfile swaps the
 * profile, rebuilds the transport and clears the logins. copy() shares the login map and the
 * profile object with the original, so logins set or cleared through either, and theme changes,
 * show in both. Equality and hashing use profile, folder id and transport but not the login map.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.transport.DefaultTransport;
import ru.pelraro.data.transport.HttpTransportComposite;
import ru.pelraro.data.transport.TransportApi;
import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.FolderAccess2;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * This is the base implementation of {@link ru.pelraro.logic.content.MailboxContext}
 * */
@LogConfig(logLevel = Level.I, logTag = "BaseMailboxContext")
public class BaseMailboxContext implements MailboxContext {

    private static final Log LOG = Log.getLog(BaseMailboxContext.class);

    /**
     * Transport created from the profile's transport type
     * */
    private TransportApi transport;

    /**
     * Folder logins keyed by folder id
     */
    private final Map<Long, FolderAccess2> folderLogins;

    /**
     * Contains profile of this context
     */
    private MailboxProfile profile;

    /**
     * Contains selected folder id
     */
    private long folderId;

    /**
     * folderId starts at -1 until setFolderId is called; profile must be assigned before
     * initTransport because the transport type is read from it.
     */
    public BaseMailboxContext(MailboxProfile profile) {
        this.profile = profile;
        this.folderId = -1;
        this.folderLogins = new HashMap<Long, FolderAccess2>();
        initTransport();
    }

    public static BaseMailboxContext fromAccount(Account account, Context context) {
        MailboxProfile mailboxProfile = new MailboxProfile(account.name, null);
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
        // A missing or empty "type" value falls back to the default type; a non-empty value that
        // names no Authenticator.Type constant makes valueOf throw IllegalArgumentException.
        String accountType = accountManagerWrapper.getUserData(account, "type");
        mailboxProfile.setType(TextUtils.isEmpty(accountType) ? Authenticator.Type.getDefaultType()
                : Authenticator.Type.valueOf(accountType));
        String transportType = accountManagerWrapper.getUserData(account, "transport_type");
        // switchTransport returns the profile to use, so its result replaces the local variable;
        // an empty "transport_type" falls back to DEFAULT_TRANSPORT_TYPE.
        mailboxProfile = mailboxProfile.switchTransport(TextUtils.isEmpty(transportType)
                ? MailboxProfile.DEFAULT_TRANSPORT_TYPE : MailboxProfile.TransportType.valueOf(transportType));
        BaseMailboxContext baseMailboxContext = new BaseMailboxContext(mailboxProfile);
        // Contexts built from an account start on folder 0 rather than the constructor's -1.
        baseMailboxContext.setFolderId(0);
        return baseMailboxContext;
    }

    /**
     * Valid only when the name is non-empty and the account manager does not mark that profile as
     * unauthorized.
     */
    public static boolean isProfileValid(Context context, String profileName) {
        return !TextUtils.isEmpty(profileName)
                && !MailboxProfile.isUnauthorized(profileName, Authenticator.getAccountManagerWrapper(context));
    }

    private void initTransport() {
        if (profile != null) {
            transport = createTransport(profile.getTransportType());
        } else {
            transport = createTransport(MailboxProfile.TransportType.HTTP);
        }
    }

    /**
     * The transport of the type: the HTTP accounts' composite (which picks its default or Tornado
     * transport per request), or the default transport for IMAP.
     */
    private static TransportApi createTransport(MailboxProfile.TransportType type) {
        return type == MailboxProfile.TransportType.IMAP ? new DefaultTransport() : new HttpTransportComposite();
    }

    /**
     * Returns true only when every param checker of the checker matches this context with the
     * given params, and also true when there are no checkers; the first mismatch ends the loop.
     */
    @Override
    public <P> boolean matchesAny(ConditionChecker<P> checker, P... params) {
        for (ConditionChecker.ParamChecker<P> paramChecker : checker.getCheckers()) {
            if (!paramChecker.match(this, params)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public FolderAccess2 getFolder(long folderId) {
        return folderLogins.get(folderId);
    }

    @Override
    public void setFolderAndLogin(long folderId, String login) {
        FolderAccess2 folderAccess = new FolderAccess2(folderId, login);
        folderLogins.put(folderId, folderAccess);
    }

    @Override
    public void clear() {
        LOG.d("clearFolderLogins()...");
        folderLogins.clear();
    }

    @Override
    public boolean isSyncing() {
        // Counts as syncing while at least one folder login is stored, whatever folder is
        // selected.
        return folderLogins.size() > 0;
    }

    @Override
    public MailboxProfile getProfile() {
        return profile;
    }

    @Override
    public long getFolderId() {
        return folderId;
    }

    public void clearFolderLogin(long folderId) {
        LOG.d("clearFolderLogin(folderId = " + folderId + ")...");
        folderLogins.remove(folderId);
    }

    @Override
    public TransportApi getTransport() {
        return transport;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison, so an instance of a subclass never equals a BaseMailboxContext.
        if (o == null || BaseMailboxContext.class != o.getClass()) {
            return false;
        }
        BaseMailboxContext that = (BaseMailboxContext) o;
        if (folderId != that.folderId) {
            return false;
        }
        if (profile != null ? !profile.equals(that.profile) : that.profile != null) {
            return false;
        }
        return !(transport != null ? !transport.equals(that.transport) : that.transport != null);
    }

    @Override
    public int hashCode() {
        int result = profile != null ? profile.hashCode() : 0;
        // Folds the 64-bit id into an int by xoring its high and low halves; for the initial -1
        // both halves are all ones, they cancel, and the term is 0.
        result = 31 * result + (int) (folderId ^ (folderId >>> 32));
        result = 31 * result + (transport != null ? transport.hashCode() : 0);
        return result;
    }

    public BaseMailboxContext copy() {
        // The copy shares the login map, profile and transport with this instance rather than
        // duplicating them.
        return new BaseMailboxContext(this);
    }

    private BaseMailboxContext(BaseMailboxContext other) {
        this.profile = other.profile;
        this.folderLogins = other.folderLogins;
        this.folderId = other.folderId;
        this.transport = other.transport;
    }

    void resetFolderLogins() {
        folderLogins.clear();
        folderId = 0;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    void updateProfile(MailboxProfile profile) {
        this.profile = profile;
        // The new profile is stored before initTransport reads its transport type, then the old
        // folder logins are dropped and folder 0 is selected.
        initTransport();
        resetFolderLogins();
    }

    void setTheme(String theme) {
        // Changes the profile object in place, so copies that share it see the new theme.
        this.profile.setTheme(theme);
    }
}
