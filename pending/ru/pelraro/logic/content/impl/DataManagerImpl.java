package ru.pelraro.logic.content.impl;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.ui.fragments.utils.SafeTaskExecutor;
import ru.pelraro.utils.safeutils.SafeErrorHandler;

/**
 * The application's data manager, made once by the data manager set-up with the login that was
 * current when the app last ran.
 */
public class DataManagerImpl extends CommonDataManager {

    private AdsManager adsManager;

    public DataManagerImpl(Application application, String initProfile) {
        super(application, initProfile);
    }

    /**
     * Another account to go on with when the current one is left, or null when there is none.
     */
    public MailboxProfile getNextProfile() {
        MailboxProfile current = getCurrentProfile() != null ? getCurrentProfile().getProfile() : null;
        for (MailboxProfile profile : getProfiles()) {
            if (current == null || !profile.getLogin().equals(current.getLogin())) {
                return profile;
            }
        }
        return null;
    }

    @Override
    public AccountManagerPinStorage getPinSettings() {
        return new AccountManagerPinStorage(getApplication());
    }

    /**
     * The profile's account is still in the account manager.
     */
    @Override
    public boolean isProfileValid(MailboxProfile profile) {
        return profile != null && BaseMailboxContext.isProfileValid(getApplication(), profile.getLogin());
    }

    @Override
    public boolean hasAccounts() {
        return !getProfiles().isEmpty();
    }

    /**
     * The cached folder of that id of the profile's account, or null when it is not cached.
     */
    @Override
    public MailBoxFolder findFolderForProfile(AccessCallBackHolder holder, long id, MailboxProfile profile) {
        for (MailBoxFolder folder : getAccountCache().getFolderCache().getAll()) {
            if (folder.getId() == id && profile != null && profile.getLogin().equals(folder.getAccountName())) {
                return folder;
            }
        }
        return null;
    }

    @Override
    public MailBoxFolder findFolder(AccessCallBackHolder holder, long folderId) {
        return findFolderForProfile(holder, folderId, getCurrentProfile().getProfile());
    }

    /**
     * The cached folders of the current account.
     */
    @Override
    public List<MailBoxFolder> getFolders(AccessCallBackHolder holder) {
        List<MailBoxFolder> folders = new ArrayList<>();
        MailboxProfile profile = getCurrentProfile().getProfile();
        if (profile == null) {
            return folders;
        }
        for (MailBoxFolder folder : getAccountCache().getFolderCache().getAll()) {
            if (profile.getLogin().equals(folder.getAccountName())) {
                folders.add(folder);
            }
        }
        return folders;
    }

    @Override
    public synchronized AdsManager getAdsManager() {
        if (adsManager == null) {
            adsManager = new AdsManagerImpl(this);
        }
        return adsManager;
    }

    /**
     * Copies off the main thread; the listener hears on the main thread of the copy or of its
     * failure.
     */
    @Override
    public void copyFile(final File destination, final File source, final Handler2<FileListener> onCopy) {
        SafeTaskExecutor.from(getApplication())
                .submit(new Callable<File>() {
                    @Override
                    public File call() throws Exception {
                        try (InputStream in = new FileInputStream(source);
                             OutputStream out = new FileOutputStream(destination)) {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                onCopy.handle(new Callback<FileListener>() {
                                    @Override
                                    public void call(FileListener listener) {
                                        listener.onFileSaved(destination);
                                    }
                                });
                            }
                        });
                        return destination;
                    }
                }).onError(new SafeErrorHandler<Throwable, File>() {
                    @Override
                    public File call(Throwable error) {
                        onCopy.handle(new Callback<FileListener>() {
                            @Override
                            public void call(FileListener listener) {
                                listener.onError();
                            }
                        });
                        return null;
                    }
                }).start();
    }

    /**
     * Deletes off the main thread.
     */
    @Override
    public void deleteFile(final File file) {
        SafeTaskExecutor.from(getApplication())
                .submit(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return file.delete();
                    }
                }).start();
    }

    /**
     * The context's account is the current one.
     */
    @Override
    public boolean isProfileSelected(MailboxContext profile) {
        MailboxProfile current = getCurrentProfile().getProfile();
        return current != null && profile != null && profile.getProfile() != null
                && current.getLogin().equals(profile.getProfile().getLogin());
    }

    /**
     * Stored off the main thread; a failed write is dropped.
     */
    @Override
    public void saveRecentSearch(final RecentMailboxSearch search) {
        SafeTaskExecutor.from(getApplication())
                .submit(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        Dao<RecentMailboxSearch, ?> dao = getDao(RecentMailboxSearch.class);
                        dao.createOrUpdate(search);
                        return null;
                    }
                }).start();
    }

    /**
     * Suggestions are the stored recent searches that start with the query.
     */
    @Override
    public void searchMessages(final String query, AccessCallBackHolder holder,
            ru.pelraro.ui.fragments.mailbox.FilterParameters filter, final Handler2<SearchListener> listener)
            throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        executeCommand(new DatabaseTask<List<String>>() {
            @Override
            protected List<String> query() throws java.sql.SQLException {
                List<String> suggestions = new ArrayList<>();
                Dao<RecentMailboxSearch, ?> dao = getDao(RecentMailboxSearch.class);
                for (String[] row : dao.queryRaw("SELECT " + RecentMailboxSearch.COL_NAME_SEARCH_TEXT + " FROM "
                        + RecentMailboxSearch.TABLE_NAME + " WHERE " + RecentMailboxSearch.COL_NAME_SEARCH_TEXT
                        + " LIKE ?", query + "%")) {
                    suggestions.add(row[0]);
                }
                return suggestions;
            }
        }, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(new Callback<SearchListener>() {
                    @Override
                    public void call(SearchListener on) {
                        if (command.getResult() == null) {
                            on.onError(query);
                        } else {
                            on.onSuccess((List<String>) command.getResult());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void saveAttachMoney(final ru.pelraro.data.entities.AttachMoney attach, String login) {
        attach.setAccount(login);
        runCommand(new DatabaseTask<Object>() {
            @Override
            protected Object query() throws java.sql.SQLException {
                Dao<ru.pelraro.data.entities.AttachMoney, ?> dao = getDao(ru.pelraro.data.entities.AttachMoney.class);
                return dao.createOrUpdate(attach);
            }
        });
    }

    @Override
    public List<MailboxProfile> getAllProfiles() {
        return new ArrayList<>(getProfiles());
    }

    @Override
    public ru.pelraro.logic.content.PermissionManager getPermissionManager() {
        return new ru.pelraro.logic.content.PermissionManager() {
        };
    }

    /**
     * Loads the folder's mails; the listener hears onSuccess, or onError with the folder id.
     */
    @Override
    public void loadFolderMessages(AccessCallBackHolder holder, final MailBoxFolder folder,
            final Handler2<TextListener> listener) throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        loadFolderMails(folder.getId(), new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(new Callback<TextListener>() {
                    @Override
                    public void call(TextListener on) {
                        if (isError(command)) {
                            on.onError(String.valueOf(folder.getId()));
                        } else {
                            on.onSuccess();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void markMessages(AccessCallBackHolder holder, final List<String> messageIds, List<String> folderIds,
            Handler2<ArrayListener> listener) throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        listener.handle(new Callback<ArrayListener>() {
            @Override
            public void call(ArrayListener on) {
                if (messageIds == null || messageIds.isEmpty()) {
                    on.onEmpty();
                } else {
                    on.onItems(messageIds.toArray(new String[0]));
                }
            }
        });
    }

    @Override
    public void removeProfileEventListener(ProfileEventListener listener) {
        profileEventListeners.remove(listener);
    }

    /**
     * The stored advertising parameters, or null when none are stored.
     */
    @Override
    public void loadAdParams(final Handler2<AdParamsListener> listener) {
        executeCommand(new DatabaseTask<ru.pelraro.data.entities.AdvertisingParameters>() {
            @Override
            protected ru.pelraro.data.entities.AdvertisingParameters query() throws java.sql.SQLException {
                Dao<ru.pelraro.data.entities.AdvertisingParameters, ?> dao =
                        getDao(ru.pelraro.data.entities.AdvertisingParameters.class);
                return dao.queryBuilder().queryForFirst();
            }
        }, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(new Callback<AdParamsListener>() {
                    @Override
                    public void call(AdParamsListener on) {
                        on.onParams((ru.pelraro.data.entities.AdvertisingParameters) command.getResult());
                    }
                });
            }
        });
    }

    /**
     * Downloads into the cache directory, in a folder named after the hash.
     */
    @Override
    public ru.pelraro.mailbox.cmd.DebugInfoCommand startDownload(String url, String hash, final String fileName,
            final long attachId, final ProgressListener listener) {
        final File file = new File(new File(getApplication().getCacheDir(), hash), fileName);
        final ru.pelraro.data.cmd.server.DownloadFileCmd command = new ru.pelraro.data.cmd.server.DownloadFileCmd(
                getApplication(), new ru.pelraro.data.cmd.server.DownloadFileCmd.Params(file, url));
        executeCommand(command, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(ru.pelraro.mailbox.cmd.Command cmd) {
                if (!isError(cmd) && !cmd.isCancelled()) {
                    listener.onProgress(file.length());
                    listener.onComplete(fileName, file.getPath(), attachId);
                }
            }
        });
        return cancellerOf(command);
    }

    /**
     * The current account's name as the account manager holds it.
     */
    @Override
    public void loadStringValue(Handler2<TextSuccessListener> listener) {
        final String login = getActiveLogin();
        final String name = login == null ? "" : formatAddress(login);
        listener.handle(new Callback<TextSuccessListener>() {
            @Override
            public void call(TextSuccessListener on) {
                on.onSuccess(name);
            }
        });
    }

    /**
     * Drops the folder from the database (and so from the object cache its DAO keeps).
     */
    @Override
    public void deleteFolder(AccessCallBackHolder holder, final String folderId,
            final Handler2<ProgressRequestListener> callback) throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        executeCommand(new DatabaseTask<Integer>() {
            @Override
            protected Integer query() throws java.sql.SQLException {
                Dao<MailBoxFolder, Long> dao = getDao(MailBoxFolder.class);
                return dao.deleteById(Long.valueOf(folderId));
            }
        }, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                callback.handle(new Callback<ProgressRequestListener>() {
                    @Override
                    public void call(ProgressRequestListener on) {
                        if (command.getResult() == null) {
                            on.onError(new ru.pelraro.logic.content.RequestError());
                        } else {
                            on.onProgress(folderId, 1, 1);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void updateFolder(final MailBoxFolder folder) {
        runCommand(new DatabaseTask<Integer>() {
            @Override
            protected Integer query() throws java.sql.SQLException {
                Dao<MailBoxFolder, ?> dao = getDao(MailBoxFolder.class);
                return dao.update(folder);
            }
        });
    }

    /**
     * The current account's folders whose access is not restricted.
     */
    @Override
    public List<MailBoxFolder> getVisibleFolders(AccessCallBackHolder holder)
            throws ru.pelraro.logic.content.AccessibilityException {
        List<MailBoxFolder> visible = new ArrayList<>();
        for (MailBoxFolder folder : getFolders(holder)) {
            if (!folder.isAccessRestricted()) {
                visible.add(folder);
            }
        }
        return visible;
    }

    /**
     * The directory attachments are saved to, created when missing.
     */
    @Override
    public ru.pelraro.mailbox.cmd.DebugInfoCommand loadAttachFiles(Handler2<FileResultListener> listener) {
        final File dir = new File(getApplication().getCacheDir(), "attaches");
        final boolean ready = dir.isDirectory() || dir.mkdirs();
        listener.handle(new Callback<FileResultListener>() {
            @Override
            public void call(FileResultListener on) {
                if (ready) {
                    on.onFileReady(dir);
                } else {
                    on.onError();
                }
            }
        });
        return new ru.pelraro.mailbox.cmd.DebugInfoCommand() {
            @Override
            public void cancel() {
            }
        };
    }

    @Override
    public void removeMailboxUpdateListener(MailboxUpdateListener listener) {
        mailboxUpdateListeners.remove(listener);
    }

    /**
     * Removes the login's account from the account manager.
     */
    @Override
    public void removeAccount(String login) {
        ru.pelraro.auth.Authenticator.getAccountManagerWrapper(getApplication())
                .removeAccount(new android.accounts.Account(login, "com.my.mail"), null, null);
    }

    @Override
    public void setSearchEnabled(String login, boolean enabled) {
        getPreferences().edit().putBoolean("search_enabled_" + login, enabled).apply();
    }

    @Override
    public void fetchAddressBookEmails(AccessCallBackHolder holder, Handler2<EmailsListener> resultCallback,
            ru.pelraro.mailbox.cmd.ProgressObserver<ru.pelraro.logic.cmd.GetEmailsInAddressbookCmd.ProgressData> progressCallback,
            String... queries) throws ru.pelraro.logic.content.AccessibilityException {
        loadAddressBookEmails(holder, resultCallback, progressCallback, queries);
    }

    /**
     * Checks the PIN against the stored one off the main thread and tells the result on the main
     * thread.
     */
    @Override
    public void verifyPin(final ru.pelraro.pin.PinCode pin, final ru.pelraro.pin.check.PinVerifyCallback callback) {
        SafeTaskExecutor.from(getApplication())
                .submit(new Callable<Void>() {
                    @Override
                    public Void call() {
                        final ru.pelraro.pin.check.CheckPinStatus status = getPinSettings().checkPin(pin);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onChecked(status);
                            }
                        });
                        return null;
                    }
                }).onError(new SafeErrorHandler<Throwable, Void>() {
                    @Override
                    public Void call(Throwable error) {
                        callback.onChecked(ru.pelraro.pin.check.CheckPinStatus.ERROR);
                        return null;
                    }
                }).start();
    }

    @Override
    public void clearSearchHistory() {
        runCommand(new DatabaseTask<Integer>() {
            @Override
            protected Integer query() throws java.sql.SQLException {
                Dao<RecentMailboxSearch, ?> dao = getDao(RecentMailboxSearch.class);
                return dao.deleteBuilder().delete();
            }
        });
    }

    /**
     * The message body as loadMessageBody gives it; no banners come with it.
     */
    @Override
    public void loadMessageContentWithBanners(AccessCallBackHolder holder, ru.pelraro.logic.header.HeaderInfo info,
            ru.pelraro.data.cmd.server.RequestInitiator mode, final Handler2<BannersListener> listener,
            ru.pelraro.data.cmd.database.SelectMailContent.ContentType... contentTypes)
            throws ru.pelraro.logic.content.AccessibilityException {
        loadMessageBody(holder, info.getMailMessageId(), new Handler2<MessageContentListener>() {
            @Override
            public void handle(Callback<MessageContentListener> callback) {
                callback.call(new MessageContentListener() {
                    @Override
                    public void onContent(final ru.pelraro.data.entities.MailMessageContent content) {
                        listener.handle(new Callback<BannersListener>() {
                            @Override
                            public void call(BannersListener on) {
                                on.onSuccess(content, null, null);
                                on.onBannersAvailable(false);
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        listener.handle(new Callback<BannersListener>() {
                            @Override
                            public void call(BannersListener on) {
                                on.onBannersAvailable(false);
                            }
                        });
                    }
                });
            }
        }, mode, contentTypes);
    }

    @Override
    public ru.pelraro.repository.observable.ObservableContent getContentObservable(AccessCallBackHolder holder,
            boolean force) {
        return new ru.pelraro.repository.observable.ObservableContent() {
        };
    }

    /**
     * Its callers pass a content authority: the current account syncs it from now on, and a sync
     * of it starts.
     */
    @Override
    public void logoutAccount(String login) {
        String current = getActiveLogin();
        if (current == null) {
            return;
        }
        android.accounts.Account account = new android.accounts.Account(current, "com.my.mail");
        android.content.ContentResolver.setSyncAutomatically(account, login, true);
        android.content.ContentResolver.requestSync(account, login, new android.os.Bundle());
    }

    @Override
    public ru.pelraro.errors.interceptor.CommandFuture<List<ru.pelraro.data.contact.Contact>> getContactsList()
            throws ru.pelraro.logic.content.AccessibilityException {
        return loadContactsFrom(0, -1);
    }

    /**
     * The current account's filters; the filter parameters are not used to narrow them.
     */
    @Override
    public ru.pelraro.errors.interceptor.CommandFuture loadFilters(ru.pelraro.ui.fragments.mailbox.FilterParameters filter)
            throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        final String login = getActiveLogin();
        DatabaseTask<List<ru.pelraro.data.entities.Filter>> command =
                new DatabaseTask<List<ru.pelraro.data.entities.Filter>>() {
            @Override
            protected List<ru.pelraro.data.entities.Filter> query() throws java.sql.SQLException {
                Dao<ru.pelraro.data.entities.Filter, ?> dao = getDao(ru.pelraro.data.entities.Filter.class);
                return dao.queryForEq(ru.pelraro.data.entities.Filter.COL_NAME_ACCOUNT, login);
            }
        };
        return new ru.pelraro.errors.interceptor.CommandFuture<>(runCommand(command), command);
    }

    /**
     * No last-seen states are known here: every e-mail is reported as still to be loaded.
     */
    @Override
    public ru.pelraro.errors.interceptor.CommandFuture<ru.pelraro.ui.addressbook.model.UsersLastSeenInfo> loadAddressBookGroups(
            MailboxContext profile, final List<String> emails) throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        DatabaseTask command = new DatabaseTask<ru.pelraro.mailbox.cmd.CommandStatus<?>>() {
            @Override
            protected ru.pelraro.mailbox.cmd.CommandStatus<?> query() {
                return new ru.pelraro.mailbox.cmd.CommandStatus.OK<>(new ru.pelraro.ui.addressbook.model.UsersLastSeenInfo(
                        java.util.Collections.<String, ru.pelraro.ui.addressbook.model.CachedLastSeen>emptyMap(), emails));
            }
        };
        return new ru.pelraro.errors.interceptor.CommandFuture<>(runCommand(command), command);
    }

    @Override
    public void loadFiltersForAccount(final String accountName, final Handler2<FiltersListener> filtersCallback) {
        executeCommand(new DatabaseTask<List<ru.pelraro.data.entities.Filter>>() {
            @Override
            protected List<ru.pelraro.data.entities.Filter> query() throws java.sql.SQLException {
                Dao<ru.pelraro.data.entities.Filter, ?> dao = getDao(ru.pelraro.data.entities.Filter.class);
                return dao.queryForEq(ru.pelraro.data.entities.Filter.COL_NAME_ACCOUNT, accountName);
            }
        }, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                filtersCallback.handle(new Callback<FiltersListener>() {
                    @Override
                    public void call(FiltersListener on) {
                        if (command.getResult() == null) {
                            on.onError();
                        } else {
                            on.onSuccess((List<ru.pelraro.data.entities.Filter>) command.getResult());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void loadFilterAccessor(Handler2<FilterAccessorListener> listener) {
        listener.handle(new Callback<FilterAccessorListener>() {
            @Override
            public void call(FilterAccessorListener on) {
                on.onSuccess(new ru.pelraro.logic.pushfilters.FilterAccessor() {
                });
            }
        });
    }

    /**
     * Its caller passes names of bundled asset files: each one found is read as text, in order.
     */
    @Override
    public void loadNames(final List<String> emails, final Handler2<StringsCompletionListener> callback) {
        executeCommand(new DatabaseTask<List<String>>() {
            @Override
            protected List<String> query() {
                List<String> texts = new ArrayList<>();
                for (String name : emails) {
                    try (java.util.Scanner scanner = new java.util.Scanner(getApplication().getAssets().open(name), "UTF-8")) {
                        texts.add(scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "");
                    } catch (java.io.IOException e) {
                        // an asset that is not bundled is left out
                    }
                }
                return texts;
            }
        }, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                callback.handle(new Callback<StringsCompletionListener>() {
                    @Override
                    public void call(StringsCompletionListener on) {
                        on.onCompleted((List<String>) command.getResult());
                    }
                });
            }
        });
    }

    @Override
    public void cancelOperations() {
        requestArbiter.cancelAll();
    }

    @Override
    public void resetState() {
        getCurrentProfile().clear();
    }

    @Override
    public void syncFolder(MailBoxFolder folder, Handler2<CompletionListener> listener) {
        loadFolderMails(folder.getId(), completing(listener));
    }

    @Override
    public boolean isAccountActive(String login) {
        return BaseMailboxContext.isProfileValid(getApplication(), login);
    }

    @Override
    public void refreshFolder(MailBoxFolder folder, Handler2<CompletionListener> listener) {
        loadFolderMails(folder.getId(), completing(listener));
    }

    /**
     * A stored "true" (string or boolean) is true; anything else, or nothing, is false.
     */
    @Override
    public void loadBooleanSetting(String key, Handler2<BooleanListener> listener) {
        final boolean value = Boolean.parseBoolean(String.valueOf(getPreferences().getAll().get(key)));
        listener.handle(new Callback<BooleanListener>() {
            @Override
            public void call(BooleanListener on) {
                on.onResult(value);
            }
        });
    }

    @Override
    public void loadFilter(final String login, final String filterId, final Handler2<FilterListener> listener) {
        executeCommand(new DatabaseTask<ru.pelraro.data.entities.Filter>() {
            @Override
            protected ru.pelraro.data.entities.Filter query() throws java.sql.SQLException {
                Dao<ru.pelraro.data.entities.Filter, ?> dao = getDao(ru.pelraro.data.entities.Filter.class);
                return dao.queryBuilder().where().eq(ru.pelraro.data.entities.Filter.COL_NAME_ACCOUNT, login)
                        .and().eq(ru.pelraro.data.entities.Filter.COL_NAME_ID, filterId).queryForFirst();
            }
        }, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(new Callback<FilterListener>() {
                    @Override
                    public void call(FilterListener on) {
                        if (command.getResult() == null) {
                            on.onError();
                        } else {
                            on.onFilter((ru.pelraro.data.entities.Filter) command.getResult());
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean hasProfile(String login) {
        for (MailboxProfile profile : getProfiles()) {
            if (profile.getLogin().equals(login)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isOnline() {
        return ru.pelraro.utils.ConnectivityChecker.isConnected(getApplication());
    }

    @Override
    public boolean isDataReady() {
        return isInitialized();
    }

    /**
     * Queued for sending as a forward of the message, with the comment as its body.
     */
    @Override
    public void forwardMessage(AccessCallBackHolder holder, String messageId, String to, String comment,
            Handler2<ProgressRequestListener> listener) throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        ru.pelraro.data.entities.SendMessagePersistParamsImpl params = newSendParams(
                ru.pelraro.logic.cmd.sendmessage.SendMessageType.FORWARD, messageId, getActiveLogin(), to, comment);
        persistAndSend(params, progressRequest(listener, messageId));
    }

    @Override
    public ru.pelraro.errors.interceptor.CommandFuture<List<ru.pelraro.data.contact.Contact>> loadContacts(int offset)
            throws ru.pelraro.logic.content.AccessibilityException {
        return loadContactsFrom(offset, -1);
    }

    /**
     * Its caller passes the category folder first and the message id second: the message is moved
     * to that folder.
     */
    @Override
    public void setMessageFlag(long messageId, String flagId, boolean on) {
        MailBoxFolder folder = findFolder(null, messageId);
        if (folder != null) {
            runCommand(getCurrentProfile().getTransport().createMoveToFolder(getApplication(), getCurrentProfile(),
                    folder, new String[]{flagId}));
        }
    }

    @Override
    public void loadRequests(List<ru.pelraro.repository.requests.ContentRequest> requests,
            Handler2<ru.pelraro.repository.requests.response.ContentRequestsListener> listener) {
        // A content request carries nothing to run yet, so there is no response to tell.
    }

    /**
     * Queued for sending as a reply to the message, with data as its body.
     */
    @Override
    public void replyToMessage(AccessCallBackHolder holder, String messageId, String data, String folderId,
            Handler2<ProgressRequestListener> listener) throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        MailboxProfile profile = getCurrentProfile().getProfile();
        ru.pelraro.data.entities.MailMessage message = findMessage(messageId, profile == null ? null : profile.getLogin());
        ru.pelraro.data.entities.SendMessagePersistParamsImpl params = newSendParams(
                ru.pelraro.logic.cmd.sendmessage.SendMessageType.REPLY, messageId, getActiveLogin(),
                message == null ? null : message.getFrom(), data);
        persistAndSend(params, progressRequest(listener, folderId));
    }

    /**
     * Stored as a draft of the account, not sent.
     */
    @Override
    public void saveDraftMessage(AccessCallBackHolder holder, String accountName, String comment, String data,
            final Handler2<RequestListener2> listener) throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        ru.pelraro.data.entities.SendMessagePersistParamsImpl params = newSendParams(
                ru.pelraro.logic.cmd.sendmessage.SendMessageType.DRAFT, null, accountName, null, data);
        params.setSubject(comment);
        persist(params, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(new Callback<RequestListener2>() {
                    @Override
                    public void call(RequestListener2 on) {
                        if (command.getResult() == null) {
                            on.onError(new ru.pelraro.logic.content.RequestError());
                        } else {
                            on.onSuccess();
                        }
                    }
                });
            }
        });
    }

    /**
     * A page of 100 contacts from the offset on.
     */
    @Override
    public ru.pelraro.errors.interceptor.CommandFuture<List<ru.pelraro.data.contact.Contact>> loadContactsPage(int offset)
            throws ru.pelraro.logic.content.AccessibilityException {
        return loadContactsFrom(offset, 100);
    }

    @Override
    public void loadThumbnails(int size, ru.pelraro.filemanager.thumbnails.ThumbnailSource source,
            final Handler2<ThumbnailsListener> listener) {
        executeCommand(new ru.pelraro.ui.fragments.mailbox.newmail.filepicker.ThumbnailLoadCommand(size, source),
                new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                if (command.getResult() != null) {
                    listener.handle(new Callback<ThumbnailsListener>() {
                        @Override
                        public void call(ThumbnailsListener on) {
                            on.onSuccess((ArrayList<ru.pelraro.ui.fragments.mailbox.newmail.filepicker.ThumbnailViewModel>)
                                    command.getResult());
                        }
                    });
                }
            }
        });
    }

    /**
     * Copies each attachment that is a local file to the target uri; the listener hears the end.
     */
    @Override
    public ru.pelraro.mailbox.cmd.DebugInfoCommand uploadAttaches(
            java.util.Collection<ru.pelraro.logic.content.AttachInformation> attaches, String login, String folderId,
            android.net.Uri fileUri, ru.pelraro.mailbox.cmd.ProgressObserver<ru.pelraro.data.cmd.server.upload.UploadProgress> observer,
            final Handler2<ContentListener> listener) throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        final ru.pelraro.logic.cmd.attachments.UploadAttachmentToUriCommand command =
                new ru.pelraro.logic.cmd.attachments.UploadAttachmentToUriCommand(getApplication().getContentResolver(),
                        new ru.pelraro.logic.cmd.attachments.UploadAttachmentToUriCommand.Params(fileUri,
                                new File(getApplication().getCacheDir(), folderId)));
        executeCommand(command, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command cmd) {
                listener.handle(new Callback<ContentListener>() {
                    @Override
                    public void call(ContentListener on) {
                        if (isError(cmd)) {
                            on.onError();
                        } else {
                            on.onAttachesLoaded(new java.util.HashMap<String, ru.pelraro.files.result.AttachFileResult>());
                        }
                    }
                });
            }
        });
        return cancellerOf(command);
    }

    @Override
    public void setStringSetting(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * The filter's senders are told as added to its target folder.
     */
    @Override
    public void searchWithFilter(String query, AccessCallBackHolder holder,
            final ru.pelraro.ui.fragments.mailbox.FilterParameters filter, String filterId,
            Handler2<PairListener> listener) throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        listener.handle(new Callback<PairListener>() {
            @Override
            public void call(PairListener on) {
                on.onAdded(filter.getFroms(), String.valueOf(filter.getMoveFolderId()));
            }
        });
    }

    /**
     * The current account's aliases as stored in the database.
     */
    @Override
    public void loadAliases(final Handler2<AliasesListener> listener) {
        final String login = getActiveLogin();
        executeCommand(new DatabaseTask<List<ru.pelraro.data.entities.Alias>>() {
            @Override
            protected List<ru.pelraro.data.entities.Alias> query() throws java.sql.SQLException {
                Dao<ru.pelraro.data.entities.Alias, ?> dao = getDao(ru.pelraro.data.entities.Alias.class);
                return dao.queryForEq(ru.pelraro.data.entities.Alias.COL_NAME_ACCOUNT, login);
            }
        }, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                final List<ru.pelraro.data.entities.Alias> aliases = command.getResult() == null
                        ? new ArrayList<ru.pelraro.data.entities.Alias>()
                        : (List<ru.pelraro.data.entities.Alias>) command.getResult();
                listener.handle(new Callback<AliasesListener>() {
                    @Override
                    public void call(AliasesListener on) {
                        on.onCompleted(aliases);
                    }
                });
            }
        });
    }

    @Override
    public void loadPersistedMessage(final long id, final Handler2<PersistListener> listener) {
        executeCommand(new DatabaseTask<ru.pelraro.data.entities.SendMessagePersistParamsImpl>() {
            @Override
            protected ru.pelraro.data.entities.SendMessagePersistParamsImpl query() throws java.sql.SQLException {
                Dao<ru.pelraro.data.entities.SendMessagePersistParamsImpl, Long> dao =
                        getDao(ru.pelraro.data.entities.SendMessagePersistParamsImpl.class);
                return dao.queryForId(id);
            }
        }, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(new Callback<PersistListener>() {
                    @Override
                    public void call(PersistListener on) {
                        if (command.getResult() == null) {
                            on.onError();
                        } else {
                            on.onSuccess((ru.pelraro.data.entities.SendMessagePersistParamsImpl) command.getResult());
                        }
                    }
                });
            }
        });
    }

    /**
     * Drops the cached data and the search history.
     */
    @Override
    public void resetDatabase() {
        clearLocalData();
        clearSearchHistory();
    }

    /**
     * The transport's account command for the current account.
     */
    @Override
    public ru.pelraro.mailbox.cmd.ObservableFuture<ru.pelraro.mailbox.cmd.CommandStatus<?>> getLoginStatus() {
        return (ru.pelraro.mailbox.cmd.ObservableFuture) runCommand(
                getCurrentProfile().getTransport().createEmailCommand(getApplication(), getCurrentProfile()));
    }

    /**
     * Stored as a draft marked with the comment as its subject, not sent.
     */
    @Override
    public void saveAsTemplate(AccessCallBackHolder holder, String accountName, String comment, final String data,
            final Handler2<TextRequestListener> listener) throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        ru.pelraro.data.entities.SendMessagePersistParamsImpl params = newSendParams(
                ru.pelraro.logic.cmd.sendmessage.SendMessageType.DRAFT, null, accountName, null, data);
        params.setSubject(comment);
        persist(params, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(new Callback<TextRequestListener>() {
                    @Override
                    public void call(TextRequestListener on) {
                        if (command.getResult() == null) {
                            on.onError(new ru.pelraro.logic.content.RequestError());
                        } else {
                            on.onSuccess(data);
                        }
                    }
                });
            }
        });
    }

    @Override
    public ru.pelraro.mailbox.cmd.ObservableFuture<List<ru.pelraro.data.entities.SendMessagePersistParamsImpl>> getPersistedMessages() {
        return runCommand(new DatabaseTask<List<ru.pelraro.data.entities.SendMessagePersistParamsImpl>>() {
            @Override
            protected List<ru.pelraro.data.entities.SendMessagePersistParamsImpl> query() throws java.sql.SQLException {
                Dao<ru.pelraro.data.entities.SendMessagePersistParamsImpl, ?> dao =
                        getDao(ru.pelraro.data.entities.SendMessagePersistParamsImpl.class);
                return dao.queryForAll();
            }
        });
    }

    @Override
    public boolean hasAccountsToReauth() {
        for (MailboxProfile profile : getProfiles()) {
            if (!isAccountValid(profile.getLogin())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the message to the folder of the login's account.
     */
    @Override
    public void updateMessageFolder(String messageId, long folderId, String login,
            final SimpleResultListener resultCallback) {
        MailBoxFolder folder = findFolderForProfile(null, folderId, findMailboxProfile(login));
        if (folder == null) {
            resultCallback.onError();
            return;
        }
        executeCommand(getCurrentProfile().getTransport().createMoveToFolder(getApplication(), getCurrentProfile(),
                folder, new String[]{messageId}), new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(ru.pelraro.mailbox.cmd.Command command) {
                if (isError(command)) {
                    resultCallback.onError();
                } else {
                    resultCallback.onSuccess();
                }
            }
        });
    }

    /**
     * The profile is the current one.
     */
    @Override
    public boolean isProfileEnabled(MailboxProfile profile) {
        MailboxProfile current = getCurrentProfile().getProfile();
        return current != null && profile != null && current.getLogin().equals(profile.getLogin());
    }

    @Override
    public boolean isPushEnabled(String login) {
        return getPreferences().getBoolean("push_enabled_" + login, true);
    }

    @Override
    public ru.pelraro.logic.cmd.SyncCommandFactory getSyncCommandFactory() {
        return new ru.pelraro.logic.cmd.SyncCommandFactory() {
        };
    }

    @Override
    public void loadMessageForHeader(AccessCallBackHolder holder, ru.pelraro.logic.header.HeaderInfo headerInfo,
            final Handler2<ContentLoadListener> contentCallback, ru.pelraro.data.cmd.server.RequestInitiator mode,
            ru.pelraro.data.cmd.database.SelectMailContent.ContentType... contentTypes)
            throws ru.pelraro.logic.content.AccessibilityException {
        loadMessageBody(holder, headerInfo.getMailMessageId(), new Handler2<MessageContentListener>() {
            @Override
            public void handle(Callback<MessageContentListener> callback) {
                callback.call(new MessageContentListener() {
                    @Override
                    public void onContent(final ru.pelraro.data.entities.MailMessageContent content) {
                        contentCallback.handle(new Callback<ContentLoadListener>() {
                            @Override
                            public void call(ContentLoadListener on) {
                                if (content == null) {
                                    on.onEmpty();
                                } else {
                                    on.onLoaded(content);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        contentCallback.handle(new Callback<ContentLoadListener>() {
                            @Override
                            public void call(ContentLoadListener on) {
                                on.onError();
                            }
                        });
                    }
                });
            }
        }, mode, contentTypes);
    }

    /**
     * Stores the new password and the extras' string values as the account's user data.
     */
    @Override
    public void updateAccount(android.accounts.Account addedAccount, String password, android.os.Bundle extras) {
        android.accounts.AccountManager manager = android.accounts.AccountManager.get(getApplication());
        manager.setPassword(addedAccount, password);
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                manager.setUserData(addedAccount, key, value == null ? null : String.valueOf(value));
            }
        }
    }

    /**
     * Recounts the accounts' unread mail for the widget.
     */
    @Override
    public void loadUnreadCounts(Handler2<CompletionListener> callback) {
        ru.pelraro.widget.WidgetUpdater.update(getApplication(), countUnreadMessages());
        callback.handle(new Callback<CompletionListener>() {
            @Override
            public void call(CompletionListener on) {
                on.onCompleted();
            }
        });
    }

    /**
     * Queued for sending from the login with the raw attachments' metadata; the listener hears the
     * persisted message's id.
     */
    @Override
    public void sendAttachments(AccessCallBackHolder holder, String data, String rawAttaches, String login,
            final Handler2<StringRequestListener> listener) throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        final ru.pelraro.data.entities.SendMessagePersistParamsImpl params = newSendParams(
                ru.pelraro.logic.cmd.sendmessage.SendMessageType.NEW_MAIL, null, login, null, data);
        params.setLinkedAttachMetadata(rawAttaches);
        persistAndSend(params, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(new Callback<StringRequestListener>() {
                    @Override
                    public void call(StringRequestListener on) {
                        if (command.getResult() == null) {
                            on.onError(new ru.pelraro.logic.content.RequestError());
                        } else {
                            on.onSuccess(String.valueOf(params.getId()));
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies the file at path to the target uri.
     */
    @Override
    public void uploadFile(String path, String prevPath, android.net.Uri targetUri, String createdData,
            final Handler2<UriListener> listener) {
        executeCommand(new ru.pelraro.logic.cmd.attachments.UploadAttachmentToUriCommand(
                getApplication().getContentResolver(),
                new ru.pelraro.logic.cmd.attachments.UploadAttachmentToUriCommand.Params(targetUri, new File(path))),
                new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(new Callback<UriListener>() {
                    @Override
                    public void call(UriListener on) {
                        if (isError(command)) {
                            on.onError();
                        } else {
                            on.onUri((android.net.Uri) ((ru.pelraro.mailbox.cmd.CommandStatus) command.getResult()).getData());
                        }
                    }
                });
            }
        });
    }

    /**
     * Copies the file to the uri; the listener hears whether it was written.
     */
    @Override
    public void uploadFileFromUri(android.net.Uri uri, File path, ru.pelraro.logic.content.AttachInformation attach,
            final Handler2<SimpleResultListener> listener) {
        executeCommand(new ru.pelraro.logic.cmd.attachments.UploadAttachmentToUriCommand(
                getApplication().getContentResolver(),
                new ru.pelraro.logic.cmd.attachments.UploadAttachmentToUriCommand.Params(uri, path)),
                new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(new Callback<SimpleResultListener>() {
                    @Override
                    public void call(SimpleResultListener on) {
                        if (isError(command)) {
                            on.onError();
                        } else {
                            on.onSuccess();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void refreshMessages(AccessCallBackHolder holder, String folderId, Handler2<CompletionListener> listener)
            throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        loadFolderMails(Long.parseLong(folderId), completing(listener));
    }

    @Override
    public ru.pelraro.mailbox.cmd.DebugInfoCommand executeMailboxCommand(AccessCallBackHolder holder,
            ru.pelraro.mailbox.cmd.MailboxCommand command, final Handler2<OutcomeListener> listener)
            throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        executeCommand(command, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command cmd) {
                listener.handle(new Callback<OutcomeListener>() {
                    @Override
                    public void call(OutcomeListener on) {
                        if (isError(cmd)) {
                            on.onError();
                        } else {
                            on.onSuccess();
                        }
                    }
                });
            }
        });
        return cancellerOf(command);
    }

    /**
     * The current account's unpaid bills.
     */
    @Override
    public ru.pelraro.errors.interceptor.CommandFuture getPaymentsStatus()
            throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        String login = getActiveLogin();
        ru.pelraro.data.cmd.server.RequestUnpaidBillsCommand command = new ru.pelraro.data.cmd.server.RequestUnpaidBillsCommand(
                getApplication(), new ru.pelraro.serverapi.ServerCommandEmailParams(login, login));
        return new ru.pelraro.errors.interceptor.CommandFuture(runCommand(command), command);
    }

    @Override
    public void deleteMessages(AccessCallBackHolder holder, final Handler2<MessageListener> listener,
            final String tracking, String... messageIds) throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        executeCommand(getCurrentProfile().getTransport().createRemoveMessages(getApplication(), getCurrentProfile(),
                messageIds), new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(new Callback<MessageListener>() {
                    @Override
                    public void call(MessageListener on) {
                        if (isError(command)) {
                            on.onError(tracking);
                        } else {
                            on.onSuccess();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void clearOldUserData(String login) {
        clearPrefetchFor(login);
        getPreferences().edit().remove("search_enabled_" + login).remove("push_enabled_" + login).apply();
    }

    @Override
    public ru.pelraro.logic.content.SettingsStore getSettingsStore() {
        return new ru.pelraro.logic.content.SettingsStore() {
        };
    }

    @Override
    public String getAccountName() {
        return getActiveLogin();
    }

    /**
     * Queued for sending; the listener hears the persisted message's id when it is queued and when
     * it is handed to the sending service.
     */
    @Override
    public ru.pelraro.mailbox.cmd.DebugInfoCommand sendMessageWithPg(String iconUrl, String folderId, String accountId,
            String to, String attaches, String from, String cc, String content, long threadId,
            final IdListener idListener) {
        final ru.pelraro.data.entities.SendMessagePersistParamsImpl params = newSendParams(
                ru.pelraro.logic.cmd.sendmessage.SendMessageType.NEW_MAIL, null, accountId, to, content);
        params.setFrom(from);
        params.setCc(cc);
        params.setLinkedAttachMetadata(attaches);
        final ru.pelraro.mailbox.cmd.Command<?, ?> command = persist(params, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(ru.pelraro.mailbox.cmd.Command command) {
                if (command.getResult() != null && !command.isCancelled()) {
                    idListener.onStarted(params.getId());
                    ru.pelraro.logic.sendmessage.SendMailService.send(getApplication(), params);
                    idListener.onFinished(params.getId());
                }
            }
        });
        return cancellerOf(command);
    }

    private static boolean isError(ru.pelraro.mailbox.cmd.Command command) {
        return command.getResult() == null || command.getResult() instanceof ru.pelraro.mailbox.cmd.CommandStatus.ERROR;
    }

    private static ru.pelraro.mailbox.cmd.CommandListener completing(final Handler2<CompletionListener> listener) {
        return new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(new Callback<CompletionListener>() {
                    @Override
                    public void call(CompletionListener on) {
                        on.onCompleted();
                    }
                });
            }
        };
    }

    private static ru.pelraro.mailbox.cmd.CommandListener progressRequest(final Handler2<ProgressRequestListener> listener,
            final String name) {
        return new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(new Callback<ProgressRequestListener>() {
                    @Override
                    public void call(ProgressRequestListener on) {
                        if (command.getResult() == null) {
                            on.onError(new ru.pelraro.logic.content.RequestError());
                        } else {
                            on.onProgress(name, 1, 1);
                        }
                    }
                });
            }
        };
    }

    /**
     * Loads the folder's first mails the way deleteMessage does, telling the listener at the end.
     */
    private void loadFolderMails(long folderId, ru.pelraro.mailbox.cmd.CommandListener listener) {
        ru.pelraro.logic.cmd.LoadMailsParams params = new ru.pelraro.logic.cmd.LoadMailsParams<>(getCurrentProfile(),
                Long.valueOf(folderId), 0, 10, 1L, true, false, false);
        ru.pelraro.logic.sync.SyncCommandBuilder builder = ru.pelraro.logic.sync.SyncCommandBuilder.from(getApplication());
        boolean threaded = ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity.isThreadsEnabled(getApplication())
                && MailBoxFolder.isThreadEnabled(folderId);
        executeCommand(threaded ? builder.createThreadsCommand(params) : builder.createMailsCommand(params), listener);
    }

    private ru.pelraro.errors.interceptor.CommandFuture<List<ru.pelraro.data.contact.Contact>> loadContactsFrom(
            final int offset, final int limit) throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        final String login = getActiveLogin();
        DatabaseTask<List<ru.pelraro.data.contact.Contact>> command = new DatabaseTask<List<ru.pelraro.data.contact.Contact>>() {
            @Override
            protected List<ru.pelraro.data.contact.Contact> query() throws java.sql.SQLException {
                Dao<ru.pelraro.data.contact.Contact, ?> dao =
                        ru.pelraro.data.contact.ContactsProvider.getDao(getApplication(), ru.pelraro.data.contact.Contact.class);
                com.j256.ormlite.stmt.QueryBuilder<ru.pelraro.data.contact.Contact, ?> builder = dao.queryBuilder();
                builder.where().eq(ru.pelraro.data.contact.Contact.COL_NAME_ACCOUNT, login);
                builder.offset((long) offset);
                // ORMLite needs a limit with an offset, so "all" is the largest one.
                builder.limit(limit < 0 ? Long.MAX_VALUE : (long) limit);
                return builder.query();
            }
        };
        return new ru.pelraro.errors.interceptor.CommandFuture<>(runCommand(command), command);
    }

    private ru.pelraro.data.entities.SendMessagePersistParamsImpl newSendParams(
            ru.pelraro.logic.cmd.sendmessage.SendMessageType type, String messageId, String login, String to, String body) {
        ru.pelraro.data.entities.SendMessagePersistParamsImpl params =
                ru.pelraro.data.entities.SendMessagePersistParamsImpl.createInstance();
        params.setSendMessageType(type);
        params.setSendingModeMessageId(messageId);
        params.setLogin(login);
        params.setFrom(login);
        params.setTo(to);
        params.setMessageBodyPlain(body);
        params.setSendDate(System.currentTimeMillis());
        return params;
    }

    /**
     * Stores the message to send; the result is null when it could not be stored.
     */
    private ru.pelraro.mailbox.cmd.Command<?, ?> persist(final ru.pelraro.data.entities.SendMessagePersistParamsImpl params,
            ru.pelraro.mailbox.cmd.CommandListener listener) {
        DatabaseTask<Integer> command = new DatabaseTask<Integer>() {
            @Override
            protected Integer query() throws java.sql.SQLException {
                Dao<ru.pelraro.data.entities.SendMessagePersistParamsImpl, ?> dao =
                        getDao(ru.pelraro.data.entities.SendMessagePersistParamsImpl.class);
                return dao.create(params);
            }
        };
        executeCommand(command, listener);
        return command;
    }

    private void persistAndSend(final ru.pelraro.data.entities.SendMessagePersistParamsImpl params,
            final ru.pelraro.mailbox.cmd.CommandListener listener) {
        persist(params, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(ru.pelraro.mailbox.cmd.Command command) {
                if (command.getResult() != null) {
                    ru.pelraro.logic.sendmessage.SendMailService.send(getApplication(), params);
                }
                listener.onCommandDone(command);
            }
        });
    }

    /**
     * A database read or write on the DATABASE executor; a failed one gives a null result.
     */
    private abstract static class DatabaseTask<T> extends ru.pelraro.mailbox.cmd.Command<Void, T> {

        DatabaseTask() {
            super(null);
        }

        protected abstract T query() throws java.sql.SQLException;

        @Override
        protected ru.pelraro.mailbox.cmd.CommandExecutor selectCodeExecutor(
                ru.pelraro.mailbox.cmd.ExecutorProvider executorProvider) {
            return executorProvider.getExecutor("DATABASE");
        }

        @Override
        protected T onExecute(ru.pelraro.mailbox.cmd.ExecutorProvider executorProvider) {
            try {
                return query();
            } catch (java.sql.SQLException e) {
                return null;
            }
        }
    }
}
