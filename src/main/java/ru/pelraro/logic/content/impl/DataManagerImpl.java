/*
 * Implements the app's data operations on top of CommonDataManager. A typical request either reads
 * or writes ORMLite tables off the main thread, through runInBackground, loadInBackground or a
 * DatabaseTask on the DATABASE executor, or starts a server or sync command through
 * executeCommand, and then answers a listener, usually wrapped in a Handler2. Letters to send are
 * built by newSendParams and stored by persist; on the sending paths the sending service is then
 * woken by startSending. Shared state is small: copy-on-write listener sets, a per-login map of
 * command listeners, two lazily built managers, and per-login flags in the default
 * SharedPreferences. Accounts are added, updated and removed through the platform AccountManager,
 * and their profiles are kept in the account cache.
 */
package ru.pelraro.logic.content.impl;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.function.BiConsumer;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.ProfileAccessRequest;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.ui.fragments.utils.SafeTaskExecutor;
import ru.pelraro.logic.content.HtmlFormatter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.SafeErrorHandler;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import java.util.concurrent.TimeUnit;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.FolderAccess2;
import ru.pelraro.network.NetworkCommandStatus;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.CommandResult;
import ru.pelraro.data.cmd.database.GetContactInfoCmd;
import ru.pelraro.data.cmd.database.GetSmartRepliesDbCommand;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.database.UpdateFolderMessagesCmd;
import ru.pelraro.data.cmd.database.UpdatePaymentStatusCommand;
import ru.pelraro.data.cmd.database.LoadFolders;
import ru.pelraro.data.cmd.server.PrefetchSmartReplyRequest;
import ru.pelraro.data.cmd.server.AdStatisticResult;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.cmd.server.MailboxLogoutCommand;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.cmd.server.TrackAdvertisingUrlCommand;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AdvertisingUrl;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;
import ru.pelraro.errors.interceptor.CommandFuture;
import ru.pelraro.logic.cmd.AdvertisingUrlReporter;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.FilterAlreadyExistCommand;
import ru.pelraro.logic.cmd.GetEmailsInAddressbookCmd;
import ru.pelraro.logic.cmd.attachments.SaveAttachmentToDownloadsCommand;
import ru.pelraro.logic.cmd.category.ChangeCategoryCommand;
import ru.pelraro.logic.cmd.reminder.ChangeSnoozeSyncCommandGroup;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AdvertisingContent;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachManager;
import ru.pelraro.logic.content.CloudInfo;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailboxSettings;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.logic.content.MetaThreadManager;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.logic.content.ThumbnailGroup;
import ru.pelraro.logic.helpers.permission.ResultCallback;
import ru.pelraro.logic.plates.taxi.TaxiResult;
import ru.pelraro.logic.sync.ResolveAddressCommand;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandListener;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.DebugInfoCommand;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.repository.observable.ObservableEntity;
import ru.pelraro.serverapi.AccountParams;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.ThumbnailViewModel;
import ru.pelraro.util.log.Log;

/**
 * The application's data manager, made once by the data manager set-up with the login that was
 * current when the app last ran.
 */
public class DataManagerImpl extends CommonDataManager {

    /**
     * Built on the first call of getAdsManager and reused after that. Both the read and the lazy
     * write happen under the instance lock that this synchronized method takes.
     */
    private AdsManager adsManager;
    /**
     * Built on the first call of getMetaThreadManager, which is synchronized on this object, so
     * concurrent first calls still produce a single repository.
     */
    private MetaThreadManager metaThreadManager;

    /**
     * initProfile is the login handed to CommonDataManager. Nothing else is set up here, so the
     * two managers stay null until they are first asked for.
     */
    public DataManagerImpl(Application application, String initProfile) {
        super(application, initProfile);
    }

    /**
     * The context's account profile as the accounts hold it now; an account that has to sign in
     * again is denied.
     */
    @Override
    public void loadProfile(AccessCallBackHolder holder, MailboxContext profile, ProfileAccessRequest request,
            ProfileListener listener) throws AccessibilityException {
        // The context's profile only supplies the login. The profile handed on is read again by
        // loadProfile(String), so it reflects the account data as it is now, not the copy the
        // context holds.
        MailboxProfile current = profile.getProfile();
        // isAccountValid is false for an account that has to sign in again, so that case joins the
        // no-profile case in onAccessDenied. The listener is called directly, on the calling
        // thread.
        if (current != null && isAccountValid(current.getLogin())) {
            listener.onProfile(loadProfile(current.getLogin()));
        } else {
            listener.onAccessDenied();
        }
    }

    /**
     * The content of the message: the stored one, or else the one the server sends
     * (messages/message), which is then stored for the account. Nothing is handed on when
     * neither has it.
     */
    @Override
    public void loadMessageContent(AccessCallBackHolder holder, final String messageId, long folderId,
            final Handler2<ContentReceiver> listener) throws AccessibilityException {
        // checkAuth runs on the calling thread before anything is queued. A refused call therefore
        // surfaces as the thrown AccessibilityException, and no listener call follows.
        checkAuth();
        // The context and login are taken now, on the calling thread. The background read stays
        // bound to the account that was current at the call, even if the current account changes
        // before the work runs.
        final MailboxContext mailboxContext = getMailboxContext();
        final String login = getActiveLogin();
        // The read-or-fetch runs off the main thread, and its result comes back through the second
        // lambda on the main thread. The error runnable is empty, so a failed read or request
        // produces no callback at all.
        runInBackground(() -> readOrFetchContent(mailboxContext, login, messageId, RequestInitiator.STANDARD), content -> {
            // A null content (neither stored nor sent by the server) also leaves the listener
            // uncalled, so callers must not wait on a reply here.
            if (content != null) {
                listener.handle(on -> on.onContent(content));
            }
        }, () -> {
        });
    }

    /**
     * The stored content of the letter, or else the one the server sends (messages/message),
     * stored for the account; null when neither has it. Runs off the main thread.
     */
    private MailMessageContent readOrFetchContent(MailboxContext mailboxContext, String login, String messageId,
            RequestInitiator initiator) throws Exception {
        // The first read and the re-read after a failed insert both use this one prepared query.
        // It matches on the message id and the account, so letters of different accounts with the
        // same id stay apart. SelectArg binds the values as query arguments instead of pasting
        // them into the SQL.
        Dao<MailMessageContent, Integer> dao = getDao(MailMessageContent.class);
        PreparedQuery<MailMessageContent> storedQuery = dao.queryBuilder().where()
                .eq(MailMessageContent.COL_NAME_ID, new SelectArg(messageId))
                .and().eq(MailMessageContent.COL_NAME_ACCOUNT, new SelectArg(login))
                .prepare();
        // queryForFirst gives null when no row matches. A stored letter returns at once, and no
        // server request is made.
        MailMessageContent stored = dao.queryForFirst(storedQuery);
        if (stored != null) {
            return stored;
        }
        // The request is built by the account's transport and run through the RequestArbiter
        // located from the application. get() takes its status here, on the calling background
        // thread.
        Object status = mailboxContext.getTransport()
                .createMailMessageRequest(getApplication(), mailboxContext, messageId, initiator)
                .execute(Locator.locate(getApplication(), RequestArbiter.class)).get();
        // Only a CommandStatus.OK carries data. An error, a cancel or any other status leaves data
        // null, which ends in the null return below.
        Object data = status instanceof CommandStatus.OK ? ((CommandStatus.OK<?>) status).getData() : null;
        // instanceof is false for null too, so a missing payload and a payload of another type
        // both return null without touching the table.
        if (!(data instanceof MailMessageContent)) {
            return null;
        }
        MailMessageContent loaded = (MailMessageContent) data;
        // The account name must be set before the insert, so that the stored row matches the
        // account condition of storedQuery on later reads.
        loaded.setAccountName(login);
        // The read screen shows the formatted body: the HTML one, else the plain text, as a page.
        String body = TextUtils.isEmpty(loaded.getBodyHtml()) ? loaded.getBodyPlain() : loaded.getBodyHtml();
        // The formatted page is computed once here and stored with the row. A later read of the
        // stored letter returns it without formatting again.
        loaded.setFormattedBodyHtml(Locator.locate(getApplication(), HtmlFormatter.class).format(body).getHtml());
        try {
            dao.create(loaded);
        } catch (SQLException e) {
            // Another load of the letter (the read screen's own beside its fast reply's) stored it
            // first: a letter is stored once for its account.
            MailMessageContent storedMeanwhile = dao.queryForFirst(storedQuery);
            if (storedMeanwhile == null) {
                // No row appeared meanwhile, so the insert failed for some other reason.
                // Rethrowing sends the failure to the caller's error path instead of returning a
                // letter that was never stored.
                throw e;
            }
            return storedMeanwhile;
        }
        // Attachments are inserted only after their letter, each tied to the stored content object
        // and to the account, so they can be found per letter and per account. A letter that
        // another load stored first returns above and never reaches this loop, so its attachments
        // are not inserted twice.
        Dao<Attach, Integer> attachDao = getDao(Attach.class);
        for (Attach attach : loaded.getServerAttachments()) {
            attach.setAccount(login);
            attach.setMessageContent(loaded);
            attachDao.create(attach);
        }
        // Read back, so the letter holds its stored attachments.
        MailMessageContent withAttachments = dao.queryForId(loaded.getGeneratedId());
        // queryForId above uses the generated id that ORMLite's create filled in on the loaded
        // object. The object read back is a new instance, so the folder id the loaded letter
        // carried is set on it again before it goes to the caller.
        withAttachments.setFolderId(loaded.getFolderId());
        return withAttachments;
    }

    /**
     * Fetches in the background the content of the shown letters that is not stored yet, so they
     * open without waiting.
     */
    @Override
    public void prefetchSnippets(final List<String> messageIds) {
        // Context and login are captured on the calling thread, so a later account switch does not
        // change which account the prefetched letters are stored for.
        final MailboxContext mailboxContext = getMailboxContext();
        final String login = getActiveLogin();
        // Nothing is queued without a signed-in account or without ids; a null list and an empty
        // list both return here.
        if (login == null || messageIds == null || messageIds.isEmpty()) {
            return;
        }
        // The ids are copied, so changes the caller makes to its list after this call do not reach
        // the background loop.
        final List<String> ids = new ArrayList<>(messageIds);
        // The letters are handled one after another in a single background task. An exception from
        // one letter ends the task, so the letters after it are not fetched. The result and any
        // failure are both dropped.
        runInBackground(() -> {
            for (String id : ids) {
                // Letters already stored return from the first query without a request. The rest
                // are requested with the BACKGROUND initiator, unlike the STANDARD one
                // loadMessageContent uses.
                readOrFetchContent(mailboxContext, login, id, RequestInitiator.BACKGROUND);
            }
            return null;
        }, result -> {
        }, () -> {
        });
    }

    /**
     * Empties the folder on the server (the transport's clean-folder request); then its stored
     * letters are deleted and its lists told to reload.
     */
    @Override
    public void cleanFolder(AccessCallBackHolder holder, final long folderId,
            final Handler2<SimpleResultListener> listener) throws AccessibilityException {
        // checkAuth comes first. The clean request is then built by the current profile's
        // transport for the given folder id.
        checkAuth();
        executeCommand(getCurrentProfile().getTransport().createCleanFolder(getApplication(), getCurrentProfile(), folderId),
                new ru.pelraro.mailbox.cmd.CommandListener() {
                    @Override
                    public void onCommandDone(ru.pelraro.mailbox.cmd.Command command) {
                        // failed is worked out once and read by both the local deletion step and
                        // the listener below.
                        final boolean failed = !ru.pelraro.network.NetworkCommand.statusOK(command.getResult());
                        if (!failed) {
                            // The folder's stored letters of the active login are deleted only
                            // after a successful server clean. notifyFolderChanged waits for that
                            // database command to finish, so lists reload from a table that is
                            // already emptied.
                            executeCommand(new UpdateFolderMessagesCmd(getApplication(), new UpdateFolderMessagesCmd.Params(
                                    getActiveLogin(), folderId, UpdateFolderMessagesCmd.Operation.DELETE)),
                                    deleted -> notifyFolderChanged(folderId));
                        }
                        // The listener is told right after the server's answer, without waiting
                        // for the local delete. A null listener is allowed and is simply not told.
                        if (listener != null) {
                            listener.handle(on -> {
                                if (failed) {
                                    on.onError();
                                } else {
                                    on.onSuccess();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Runs the transport's folder login for the given access and maps its result to one callback:
     * NO_AUTH gives onProfile with the context's profile, BAD_REQUEST or FOLDER_ACCESS_DENIED
     * gives onAccessDenied, CANCELLED gives onCancelled, a status that statusOK accepts gives
     * onSuccess, and anything else gives onError. The specific statuses are tested before
     * statusOK, so they take precedence over it.
     */
    @Override
    public void loadThreadContent(AccessCallBackHolder holder, final MailboxContext profile, FolderAccess2 access,
            final ProfileListener listener) throws AccessibilityException {
        executeCommand(profile.getTransport().createFolderLogin(getApplication(), profile, access),
                new ru.pelraro.mailbox.cmd.CommandListener() {
                    @Override
                    public void onCommandDone(ru.pelraro.mailbox.cmd.Command command) {
                        Object result = command.getResult();
                        if (result instanceof NetworkCommandStatus.NO_AUTH) {
                            listener.onProfile(profile.getProfile());
                        } else if (result instanceof NetworkCommandStatus.BAD_REQUEST
                                || result instanceof NetworkCommandStatus.FOLDER_ACCESS_DENIED) {
                            listener.onAccessDenied();
                        } else if (result instanceof CommandStatus.CANCELLED) {
                            listener.onCancelled();
                        } else if (ru.pelraro.network.NetworkCommand.statusOK(result)) {
                            listener.onSuccess();
                        } else {
                            listener.onError();
                        }
                    }
                });
    }

    @Override
    public ru.pelraro.mailbox.cmd.ObservableFuture<List<ru.pelraro.data.entities.SendMessagePersistParamsImpl>> getOutdatedMessages() {
        // Send dates are whole seconds, 0 for a letter without one.
        final long latest = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                - ConfigurationRepository.from(getApplication()).getConfiguration().getOutdatedSendingPeriod();
        // The cutoff is fixed when the call is made. With now at 1,000,000 seconds and a
        // configured period of 3,600, latest is 996,400, and only letters with 0 < send date <
        // 996,400 are returned. The period is subtracted as is from a count of seconds.
        return runCommand(new DatabaseTask<List<ru.pelraro.data.entities.SendMessagePersistParamsImpl>>() {
            @Override
            protected List<ru.pelraro.data.entities.SendMessagePersistParamsImpl> query() throws java.sql.SQLException {
                Dao<ru.pelraro.data.entities.SendMessagePersistParamsImpl, ?> dao =
                        getDao(ru.pelraro.data.entities.SendMessagePersistParamsImpl.class);
                // Both bounds are bound as query arguments. A database failure gives a null result
                // in the future, as for every DatabaseTask.
                return dao.queryBuilder().where()
                        .gt(ru.pelraro.data.entities.SendMessagePersistParamsImpl.COL_NAME_SEND_DATE, new SelectArg(0L))
                        .and().lt(ru.pelraro.data.entities.SendMessagePersistParamsImpl.COL_NAME_SEND_DATE, new SelectArg(latest))
                        .query();
            }
        });
    }

    /**
     * Marks the money transfer of that transaction canceled in the stored attachments.
     */
    @Override
    public void cancelMoneyTransaction(final String transactionId, final Handler2<CompletionListener> listener) {
        // Shares updateMoneyTransaction with deleteMoneyTransaction; false selects the state
        // update instead of the delete.
        updateMoneyTransaction(transactionId, listener, false);
    }

    /**
     * Removes the money transfer of that transaction from the stored attachments.
     */
    @Override
    public void deleteMoneyTransaction(final String transactionId, final Handler2<CompletionListener> listener) {
        // true makes updateMoneyTransaction delete the matching rows instead of marking them.
        updateMoneyTransaction(transactionId, listener, true);
    }

    /**
     * Writes the money attachments whose transaction id matches, then reports completion on the
     * main thread. No account condition is applied, so matching rows of any account are written.
     */
    private void updateMoneyTransaction(final String transactionId, final Handler2<CompletionListener> listener,
            final boolean delete) {
        runInBackground(() -> {
            Dao<AttachMoney, Integer> dao = getDao(AttachMoney.class);
            // Both delete and update return the number of rows written. That count is not
            // inspected, so zero matches still end in onCompleted.
            if (delete) {
                com.j256.ormlite.stmt.DeleteBuilder<AttachMoney, Integer> builder = dao.deleteBuilder();
                builder.where().eq(AttachMoney.COL_NAME_TRANSACTION_ID, new SelectArg(transactionId));
                return builder.delete();
            }
            UpdateBuilder<AttachMoney, Integer> builder = dao.updateBuilder();
            // The state becomes the literal "canceled" for every row with that transaction id.
            builder.updateColumnValue(AttachMoney.COL_NAME_TRANSACTION_STATE, new SelectArg("canceled"));
            builder.where().eq(AttachMoney.COL_NAME_TRANSACTION_ID, new SelectArg(transactionId));
            return builder.update();
        }, count -> {
            if (listener != null) {
                // A null listener is allowed. On a database failure the error runnable is empty,
                // so the listener is not told at all.
                listener.handle(on -> on.onCompleted());
            }
        }, () -> {
        });
    }

    /**
     * Starts the work the supplier hands out; its future is not awaited.
     */
    @Override
    public <T> void executeCommand(Supplier<T> command) {
        // get() is called once on the calling thread and its return value is dropped. Whatever the
        // supplier starts keeps running without being awaited.
        command.get();
    }

    /**
     * Logger shared by the background helpers and the direct database reads of this class.
     */
    private static final Log log = Log.getLog(DataManagerImpl.class);

    /**
     * Copy-on-write sets let listeners be added or removed from any thread while
     * notifyMailboxUpdated iterates over a snapshot. Adding the same listener twice keeps one
     * entry.
     */
    private final Set<MailboxUpdateListener> mailboxUpdateListeners = new CopyOnWriteArraySet<>();
    /**
     * Told of selected and removed profiles by setProfileActive and logoutProfile, and iterated
     * the same copy-on-write way.
     */
    private final Set<ProfileEventListener> profileEventListeners = new CopyOnWriteArraySet<>();
    /**
     * Told of added and changed profiles by addAccount and refreshProfile.
     */
    private final Set<ProfileChangeListener> profileChangeListeners = new CopyOnWriteArraySet<>();
    /**
     * Per-login sets of command listeners. The HashMap itself is only written inside the
     * synchronized addCommandListener.
     */
    private final Map<String, Set<CommandListener>> commandListeners = new HashMap<>();

    /**
     * Runs the work off the main thread and hands its result to onResult on the main thread; a
     * throwable from the work goes to onError on the main thread instead.
     */
    private <T> void runInBackground(final Callable<T> work, final Callback<T> onResult, final Runnable onError) {
        // A handler on the main looper is made for each call, so the result is delivered on the
        // main thread whatever thread runs the work.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        SafeTaskExecutor.from(getApplication())
                .submit(() -> {
                    // The work runs on the executor's thread. Its result is posted to onResult
                    // before being returned to the executor.
                    final T result = work.call();
                    mainHandler.post(() -> onResult.call(result));
                    return result;
                }).onError(new SafeErrorHandler<Throwable, T>() {
                    @Override
                    public T call(Throwable error) {
                        // Only a warning with the throwable's text is logged, not its stack trace.
                        // null is handed back to the executor as the task's value.
                        log.w("Background data work failed: " + error);
                        onError.run();
                        return null;
                    }
                }).start();
    }

    /**
     * Runs the work off the main thread; on the main thread the listener then gets the result
     * through onResult, or onError when the work failed.
     */
    private <T, L> void loadInBackground(Callable<T> work, final Handler2<L> listener,
            final BiConsumer<L, T> onResult, final Callback<L> onError) {
        // Adapts the two callbacks to a Handler2. On success the listener is reached through
        // handle and receives the result through onResult; on failure the same listener is reached
        // with onError.
        runInBackground(work, result -> listener.handle(on -> onResult.accept(on, result)),
                () -> listener.handle(onError));
    }

    /**
     * Runs the command; once it is done the listener gets its result through onResult.
     */
    private <R, L> void handOnResult(final Command<?, R> command, final Handler2<L> listener,
            final BiConsumer<L, R> onResult) {
        // Nothing waits here: the lambda runs when the command is done and reads its result at
        // that point. onResult therefore sees the final result, possibly null, on whichever thread
        // the command reports completion.
        executeCommand(command, cmd -> listener.handle(on -> onResult.accept(on, command.getResult())));
    }

    /**
     * The default shared preferences of the app. Every write in this class uses apply, which
     * stores asynchronously and reports no failure.
     */
    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getApplication());
    }

    /**
     * The returned handle only forwards cancel. Callers use it to stop the wrapped command without
     * holding the command itself.
     */
    private static DebugInfoCommand cancellerOf(final Command<?, ?> command) {
        return new DebugInfoCommand() {
            @Override
            public void cancel() {
                command.cancel();
            }
        };
    }

    /**
     * Runs each listener on the calling thread, so a caller on a background thread reaches the
     * listeners on that thread.
     */
    private void notifyMailboxUpdated() {
        for (MailboxUpdateListener listener : mailboxUpdateListeners) {
            listener.onMailboxUpdated();
        }
    }

    /**
     * The folder id arrives as text. Text that Long.parseLong rejects and the case with no current
     * profile both give null, so callers take their error path instead of throwing.
     */
    private MailBoxFolder findCachedFolder(String folderId) {
        MailboxProfile profile = getCurrentProfile().getProfile();
        try {
            return profile == null ? null : findFolderForProfile(null, Long.parseLong(folderId), profile);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The time of the last finished sync, or null before the first one.
     */
    @Override
    public Date getLastSyncDate() {
        // 0 is the stored value for never. setLastSyncDate(null) writes 0, so a cleared date reads
        // back as null; a sync stamped exactly at the epoch would also read back as null.
        long time = getPreferences().getLong("last_sync_date", 0L);
        return time == 0L ? null : new Date(time);
    }

    @Override
    public void setLastSyncDate(Date date) {
        getPreferences().edit().putLong("last_sync_date", date == null ? 0L : date.getTime()).apply();
    }

    /**
     * Reads the thread of the current account from the base on the calling thread; null when it
     * is not stored or cannot be read.
     */
    @Override
    public MailThread findThread(AccessCallBackHolder holder, String threadId) {
        // Runs on the calling thread and filters by the active login. A SQLException is logged and
        // turned into null, the same value as a missing thread, so callers cannot tell the two
        // apart.
        try {
            Dao<MailThread, Integer> dao = getDao(MailThread.class);
            return dao.queryBuilder().where()
                    .eq(MailThread.COL_NAME_ID, new SelectArg(threadId))
                    .and().eq(MailThread.COL_NAME_ACCOUNT, new SelectArg(getActiveLogin()))
                    .queryForFirst();
        } catch (SQLException e) {
            log.e("Unable to read thread " + threadId, e);
            return null;
        }
    }

    /**
     * The positions, within the group's range, of the thumbnails whose source can no longer be
     * opened, so that the picker drops them.
     */
    @Override
    public void loadIdsAsync(final ThumbnailGroup group, final Handler2<IdsListener> idsCallback) {
        // The resolver is taken on the calling thread; the checks themselves run in the
        // background.
        final ContentResolver resolver = getApplication().getContentResolver();
        runInBackground(() -> {
            List<Integer> missing = new ArrayList<>();
            List<ThumbnailViewModel> thumbnails = group.getThumbnails();
            // Only indices from start up to, but not including, end are checked, clipped to the
            // list size. With start 5, end 10 and 7 thumbnails, indices 5 and 6 are opened.
            for (int i = group.getStart(); i < group.getEnd() && i < thumbnails.size(); i++) {
                // Opening the stream is the check, and try-with-resources closes it at once. A
                // null stream and any exception both mark the index as missing.
                try (InputStream in = resolver.openInputStream(thumbnails.get(i).getSourceUri())) {
                    if (in == null) {
                        missing.add(i);
                    }
                } catch (Exception e) {
                    missing.add(i);
                }
            }
            // The list holds the indices in ascending order. If the task itself fails, the error
            // runnable is empty and idsCallback is not called.
            return missing;
        }, ids -> idsCallback.handle(listener -> listener.onSuccess(ids)), () -> {
        });
    }

    /**
     * Ends the profile's session on the server and removes its account; when it was the current
     * one, the next account (or none) becomes current. The listener hears whether an account is
     * still current (false: none is left, and the screens go back to sign-in).
     */
    @Override
    public void logoutProfile(final MailboxProfile profile, final LogoutListener listener) {
        // Whether the profile was current is fixed before the logout runs, so the later steps use
        // the value at call time.
        final boolean wasCurrent = getCurrentProfile().getProfile() != null
                && getCurrentProfile().getProfile().getLogin().equals(profile.getLogin());
        // The local clean-up runs once the server command is done, whatever its result, so the
        // account is removed even when the server call failed.
        executeCommand(new MailboxLogoutCommand(getApplication(), profile), command -> {
            // The account is removed from the platform account manager without a callback or
            // future, so this step is not awaited.
            ru.pelraro.auth.Authenticator.getAccountManagerWrapper(getApplication())
                    .removeAccount(new android.accounts.Account(profile.getLogin(), "com.my.mail"), null, null);
            // Next, the cached profile and its prefetch data are dropped, before the event
            // listeners hear of the removal.
            getAccountCache().remove(MailboxProfile.class, profile.getLogin());
            clearPrefetchFor(profile.getLogin());
            for (ProfileEventListener eventListener : profileEventListeners) {
                eventListener.onProfileRemoved(profile);
            }
            MailboxProfile next = null;
            if (wasCurrent) {
                // getNextProfile skips the login that is still current. With accounts A and B and
                // A logged out, B comes back; with A alone, it is null. The value is passed to
                // setProfileEnabled even when it is null.
                next = getNextProfile();
                setProfileEnabled(next, false);
            }
            if (listener != null) {
                // The flag is true when the removed profile was not current or another account
                // took over. Logging out a non-current account gives true; logging out the last
                // account gives false.
                listener.onLogout(profile, !wasCurrent || next != null);
            }
        });
    }

    /**
     * Logs the current profile out; the callback is told once the logout has been started.
     */
    @Override
    public void performLogout(LogoutListener listener, ActionCallback callback) {
        // Without a current profile no logout is started, but the callback is still told.
        MailboxProfile profile = getCurrentProfile().getProfile();
        if (profile != null) {
            logoutProfile(profile, listener);
        }
        // The callback fires right after the logout is started, not when the server command or the
        // account removal finishes.
        if (callback != null) {
            callback.onAction();
        }
    }

    /**
     * Saves the file into the device's Downloads under the attach's name and type.
     */
    @Override
    public void saveAttachToDownloads(File path, AttachInformation attach, final Handler2<SimpleResultListener> listener) {
        // The content resolver does the write. The source file and the attach's name and type go
        // in as the command's params.
        final SaveAttachmentToDownloadsCommand command = new SaveAttachmentToDownloadsCommand(
                getApplication().getContentResolver(), new SaveAttachmentToDownloadsCommand.Params(attach, path));
        handOnResult(command, listener, (on, result) -> {
            // Any result other than CommandStatus.OK, null included, is reported as an error.
            if (result instanceof CommandStatus.OK) {
                on.onSuccess();
            } else {
                on.onError();
            }
        });
    }

    /**
     * Whether notifications are shown for the account; kept in the settings.
     */
    @Override
    public void setNotificationsEnabled(boolean pushEnabled, String login, ToggleListener onReady) {
        // Stored under a key built from the login: for login user1 the key is
        // notifications_enabled_user1, so each account keeps its own flag. onReady is told at once
        // with the requested value, not with the stored one read back.
        getPreferences().edit().putBoolean("notifications_enabled_" + login, pushEnabled).apply();
        if (onReady != null) {
            onReady.onToggled(pushEnabled);
        }
    }

    @Override
    public void addMailboxUpdateListener(MailboxUpdateListener listener) {
        mailboxUpdateListeners.add(listener);
    }

    /**
     * Whether pushes come for the account; kept in the settings. The callback also hears whether
     * the account has to sign in again.
     */
    @Override
    public void setPushEnabled(String login, boolean pushEnabled, PairBooleanListener callback) {
        // The flag is written first. For login user1 the key is push_enabled_user1, which
        // isPushEnabled reads back with true as its default.
        getPreferences().edit().putBoolean("push_enabled_" + login, pushEnabled).apply();
        if (callback != null) {
            // reauth is computed only when there is a callback to tell. onChecked or onUnchecked
            // is chosen by the requested value, and both receive the same login and reauth flag.
            boolean reauth = !isAccountValid(login);
            if (pushEnabled) {
                callback.onChecked(login, reauth);
            } else {
                callback.onUnchecked(login, reauth);
            }
        }
    }

    /**
     * Works out the scales the image attachments can be sent in.
     */
    @Override
    public DebugInfoCommand prepareAttachments(List<MailAttacheEntry> entries,
            final Handler2<AttachScalesListener> listener) {
        // The entries are handed to the command as given. The listener's answer comes through
        // handOnResult once the command is done.
        final CalcImageAttachSizes command = new CalcImageAttachSizes(getApplication(), entries);
        handOnResult(command, listener, (on, result) -> {
            // Only an AttachScalesData result counts as success; null or any other result type
            // goes to onError.
            if (result instanceof CalcImageAttachSizes.AttachScalesData) {
                on.onScalesCalculated(result);
            } else {
                on.onError();
            }
        });
        // The returned handle cancels the size calculation.
        return cancellerOf(command);
    }

    /**
     * Turning it off drops the transaction category of the message of that id.
     */
    @Override
    public void setCategoryEnabled(String messageId, boolean enabled) {
        // Enabling writes nothing. Only turning the category off starts a change command for the
        // active login.
        if (!enabled) {
            runCommand(new ChangeCategoryCommand(getApplication(), getCurrentProfile(),
                    new ChangeMailCategorySyncInfo(false, null, true, messageId, getActiveLogin())));
        }
    }

    /**
     * Marks every message of the folder read in the base and clears its unread count.
     */
    @Override
    public void markFolderRead(AccessCallBackHolder holder, final MailBoxFolder folder,
            final Handler2<TextListener> listener) throws AccessibilityException {
        checkAuth();
        runInBackground(() -> {
            // Every message of the folder in the folder's own account gets unread false in one
            // update statement. Other accounts' folders with the same id are not touched.
            Dao<MailMessage, String> dao = getDao(MailMessage.class);
            UpdateBuilder<MailMessage, String> update = dao.updateBuilder();
            update.updateColumnValue(MailMessage.COL_NAME_UNREAD, new SelectArg(false));
            update.where().eq(MailMessage.COL_NAME_FOLDER, new SelectArg(folder.getId()))
                    .and().eq(MailMessage.COL_NAME_ACCOUNT, new SelectArg(folder.getAccountName()));
            int marked = update.update();
            // The count is zeroed on the passed object and that object is saved, so the caller's
            // instance and the stored row agree.
            folder.setUnreadCount(0);
            getDao(MailBoxFolder.class).update(folder);
            return marked;
        }, marked -> {
            // Back on the main thread, observers of the account's message uri are told before the
            // listener hears success. The count of marked rows is not checked, so a folder with
            // nothing unread still succeeds.
            notifyResourceChanged(MailMessage.getContentUri(folder.getAccountName()));
            // A failure of either write reports onError with the folder id as text.
            listener.handle(on -> on.onSuccess());
        }, () -> listener.handle(on -> on.onError(String.valueOf(folder.getId()))));
    }

    /**
     * Reads one message of the active login on a background thread. A missing row is reported as
     * onError, the same way as a failed read.
     */
    @Override
    public void loadMailMessage(AccessCallBackHolder holder, final String messageId,
            final Handler2<MailMessageListener> listener) throws AccessibilityException {
        checkAuth();
        final String login = getActiveLogin();
        loadInBackground(() -> {
            Dao<MailMessage, String> dao = getDao(MailMessage.class);
            return dao.queryBuilder().where()
                    .eq(MailMessage.COL_NAME_ID, new SelectArg(messageId))
                    .and().eq(MailMessage.COL_NAME_ACCOUNT, new SelectArg(login))
                    .queryForFirst();
        }, listener, (on, message) -> {
            if (message != null) {
                on.onSuccess(message);
            } else {
                on.onError();
            }
        }, on -> on.onError());
    }

    @Override
    public ObservableEntity<String, MailMessage> getMessageObservable(AccessCallBackHolder holder, String messageId,
            boolean force) {
        // force is passed through unchanged to the three-argument loadMessageContent, whose
        // observable is returned.
        return loadMessageContent(holder, messageId, force);
    }

    /**
     * The smart replies of the reply's message, asked for from a thread: as requestSmartReply.
     */
    @Override
    public void sendFastReply(ReplyContainer reply, String message, SmartReplyListener listener) {
        // Delegates to requestSmartReply with the same reply and listener.
        requestSmartReply(reply, listener);
    }

    /**
     * Selects from the base the ad content the info asks for.
     */
    @Override
    public void loadAdContent(AdvertisingContentInfo info, final Handler2<AdContentListener> listener) {
        // The visitor picks the database command that matches the kind of info. Its result is read
        // once the command is done.
        final Command<?, ?> command = info.accept(new SelectAdvertisingCommandVisitor(getApplication()));
        executeCommand(command, cmd -> {
            Object result = command.getResult();
            // A CommonResponse wrapper is unwrapped to its data; any other result is checked as it
            // is.
            if (result instanceof CommandResult.CommonResponse) {
                result = ((CommandResult.CommonResponse) result).getData();
            }
            final Object content = result;
            listener.handle(on -> {
                // Only an AdvertisingContent counts as success. null, or data of another type,
                // gives onError.
                if (content instanceof AdvertisingContent) {
                    on.onSuccess((AdvertisingContent<?>) content);
                } else {
                    on.onError();
                }
            });
        });
    }

    /**
     * Requests each tracking url of the statistic; the listener hears once all have answered.
     */
    @Override
    public void sendAdsStatistic(AdsStatistic.ActionType actionType, Collection<AdvertisingUrl> urls,
            final Handler2<CompletionListener> listener) {
        // One reporter is shared by all the url requests of this call.
        final AdvertisingUrlReporter reporter = new AdvertisingUrlReporter(getApplication());
        // A one-element array holds the count of urls still to answer, because the lambdas cannot
        // change a local int. With three urls the count goes 3, 2, 1, 0, and the listener is told
        // once, at the third answer.
        final int[] left = {urls.size()};
        final Runnable onDone = () -> {
            if (--left[0] <= 0 && listener != null) {
                listener.handle(on -> on.onCompleted());
            }
        };
        // With no urls the count is set to 1 and run once. It drops to 0, so the listener is told
        // immediately rather than never.
        if (urls.isEmpty()) {
            left[0] = 1;
            onDone.run();
            return;
        }
        for (AdvertisingUrl url : urls) {
            final TrackAdvertisingUrlCommand.Params params = new TrackAdvertisingUrlCommand.Params(url.getUrl());
            final TrackAdvertisingUrlCommand command = new TrackAdvertisingUrlCommand(getApplication(), params);
            executeCommand(command, cmd -> {
                // A null result is reported together with whether the command was cancelled. Every
                // answer, failed or not, still counts down.
                if (command.getResult() == null) {
                    reporter.report(params, "sendAdsStatistic", command.isCancelled());
                }
                onDone.run();
            });
        }
    }

    @Override
    public void deleteAttachById(AccessCallBackHolder holder, final long id,
            final Handler2<SimpleResultListener> callback) throws AccessibilityException {
        checkAuth();
        loadInBackground(() -> {
            Dao<Attach, Integer> dao = getDao(Attach.class);
            // The long id is narrowed to int to match the DAO's key type. deleteById returns the
            // number of rows removed, and 0 (no such row) is reported as onError.
            return dao.deleteById((int) id);
        }, callback, (on, deleted) -> {
            if (deleted > 0) {
                on.onSuccess();
            } else {
                on.onError();
            }
        }, on -> on.onError());
    }

    /**
     * Makes the context's account the current one (and the default one when asked), and tells
     * the profile event listeners.
     */
    @Override
    public void setProfileActive(MailboxContext profile, boolean setDefault) {
        // With setDefault the profile goes through setDefaultProfile, otherwise through
        // setProfileEnabled(profile, true). The listeners are told after that call returns, on the
        // calling thread.
        MailboxProfile mailboxProfile = profile.getProfile();
        if (setDefault) {
            setDefaultProfile(mailboxProfile);
        } else {
            setProfileEnabled(mailboxProfile, true);
        }
        for (ProfileEventListener listener : profileEventListeners) {
            listener.onProfileSelected(mailboxProfile);
        }
    }

    /**
     * The money attachment stored under that id for the current account.
     */
    @Override
    public void loadAttachMoney(final int id, final Handler2<AttachMoneyListener> listener) {
        // The login is taken on the calling thread. query returns a list, so no match arrives as
        // an empty list through onSuccess, not as an error.
        final String login = getActiveLogin();
        loadInBackground(() -> {
            Dao<AttachMoney, Integer> dao = getDao(AttachMoney.class);
            return dao.queryBuilder().where()
                    .eq(AttachMoney.COL_NAME_GENERATED_ID, new SelectArg(id))
                    .and().eq(AttachMoney.COL_NAME_ACCOUNT, new SelectArg(login))
                    .query();
        }, listener, (on, money) -> on.onSuccess(money), on -> on.onError());
    }

    /**
     * The name shown for the current account, kept in its account data.
     */
    @Override
    public void renameMailbox(String newName, SuccessListener successCallback) {
        // Without an active login nothing is written and successCallback is not called.
        String login = getActiveLogin();
        if (login == null) {
            return;
        }
        // The name is written to the platform account's user data on the calling thread. Observers
        // of the profile's uri are then told on the main thread.
        Authenticator.getAccountManagerWrapper(getApplication())
                .setUserData(new Account(login, "com.my.mail"), "account_key_first_name", newName);
        notifyResourceChangedOnMain(MailboxProfile.getContentUri(login));
        if (successCallback != null) {
            successCallback.onSuccess();
        }
    }

    /**
     * Stores the message to be sent.
     */
    @Override
    public void persistSendMessage(final SendMessagePersistParamsImpl params,
            final Handler2<SendMessageListener> listener) {
        // ORMLite's create fills in the generated id on params, so the object handed to
        // onMessagePersisted carries its new id.
        loadInBackground(() -> {
            Dao<SendMessagePersistParamsImpl, Long> dao = getDao(SendMessagePersistParamsImpl.class);
            dao.create(params);
            return params;
        }, listener, (on, persisted) -> on.onMessagePersisted(persisted), on -> on.onError());
    }

    /**
     * The stored message of that id is replaced by the given one.
     */
    @Override
    public void updateSendMessage(final long id, final SendMessagePersistParamsImpl message,
            final Handler2<SendMessageListener> listener) {
        loadInBackground(() -> {
            Dao<SendMessagePersistParamsImpl, Long> dao = getDao(SendMessagePersistParamsImpl.class);
            // The old row is deleted first and the given message is inserted as a new row. The
            // listener gets the inserted object, carrying whatever id create left on it.
            dao.deleteById(id);
            dao.create(message);
            return message;
        }, listener, (on, persisted) -> on.onMessagePersisted(persisted), on -> on.onError());
    }

    /**
     * The current account's prefetch starts again.
     */
    @Override
    public void startSync() {
        // Without a current profile nothing starts.
        if (getCurrentProfile().getProfile() != null) {
            updatePrefetcher(getCurrentProfile());
        }
    }

    /**
     * The current context leaves its syncing state and image loading stops.
     */
    @Override
    public void stopSync() {
        // The context is cleared before image loading stops; setOfflineMode(true) also comes here.
        getCurrentProfile().clear();
        stopImageLoader();
    }

    @Override
    public void addProfileListener(ProfileChangeListener profileListener) {
        profileChangeListeners.add(profileListener);
    }

    /**
     * The known profile of that login, or null.
     */
    @Override
    public MailboxProfile getProfileByLogin(String login) {
        // A linear scan in the order getProfiles gives. The first profile whose login equals the
        // argument wins, and a null login matches none.
        for (MailboxProfile profile : getProfiles()) {
            if (profile.getLogin().equals(login)) {
                return profile;
            }
        }
        return null;
    }

    /**
     * As the account screen uses it: keeps the first and last name of the account of that login
     * in its account data.
     */
    @Override
    public void updateAccountInfo(final String login, AccessCallBackHolder holder, String firstName, String lastName,
            final Handler2<ErrorSuccessListener> listener) throws AccessibilityException {
        // The account is addressed by the login argument, not by the current profile. Both names
        // are written on the calling thread, and the listener is told success without any check of
        // the writes.
        checkAuth();
        AccountManagerWrapper manager = Authenticator.getAccountManagerWrapper(getApplication());
        Account account = new Account(login, "com.my.mail");
        manager.setUserData(account, "account_key_first_name", firstName);
        manager.setUserData(account, "account_key_last_name", lastName);
        notifyResourceChangedOnMain(MailboxProfile.getContentUri(login));
        listener.handle(on -> on.onSuccess());
    }

    /**
     * The smart replies stored for the reply's message.
     */
    @Override
    public void requestSmartReply(final ReplyContainer reply, final SmartReplyListener listener) {
        // Without a mailbox context neither the prefetch nor the listener runs.
        MailboxContext mailboxContext = getMailboxContext();
        if (mailboxContext == null) {
            return;
        }
        // The stored replies are read once the prefetch command is done, whatever its result, so
        // replies stored earlier still reach the listener after a failed prefetch.
        executeCommand(new PrefetchSmartReplyRequest(getApplication(), mailboxContext, reply.getMsgId()),
                cmd -> loadSmartReplies(reply, listener));
    }

    @Override
    public void loadSmartReplies(final ReplyContainer reply, final SmartReplyListener listener) {
        // Without an active login the listener is not told.
        String login = getActiveLogin();
        if (login == null) {
            return;
        }
        final GetSmartRepliesDbCommand command = new GetSmartRepliesDbCommand(getApplication(),
                new GetSmartRepliesDbCommand.Param(login, reply.getMsgId()));
        executeCommand(command, cmd -> {
            CommandResult.CommonResponse<?, ?> response = command.getResult();
            // Only a present, error-free response that holds SmartReplyInfo reaches the listener;
            // every other outcome is silent. The listener is called directly, not through a
            // Handler2.
            if (response != null && !response.hasError() && response.getData() instanceof SmartReplyInfo) {
                listener.onReply(reply, (SmartReplyInfo) response.getData());
            }
        });
    }

    /**
     * Stores the banner as it is now (e.g. with its close time).
     */
    @Override
    public void loadBanner(final AdvertisingBanner banner, final Handler2<CompletionListener> listener) {
        // The same completion runs on success and on failure, so the listener hears onCompleted
        // once either way. A null listener is allowed.
        final Runnable done = () -> {
            if (listener != null) {
                listener.handle(on -> on.onCompleted());
            }
        };
        runInBackground(() -> {
            Dao<AdvertisingBanner, ?> dao = getDao(AdvertisingBanner.class);
            // update writes the row matched by the banner's id; the row count is not checked.
            return dao.update(banner);
        }, updated -> done.run(), done);
    }

    /**
     * The cloud links of the message content, read off the main thread.
     */
    @Override
    public void loadAttachLinks(AccessCallBackHolder holder, final MailMessageContent content,
            final Handler2<AttachLinksListener> listener) throws AccessibilityException {
        checkAuth();
        // The links are copied in the background, so the listener gets its own list.
        loadInBackground(() -> new ArrayList<>(content.getAttachLinksList()), listener, (on, links) -> on.onSuccess(links), on -> on.onError());
    }

    /**
     * Stores the filter's new state off the main thread.
     */
    @Override
    public void setPushFilterEnabled(final PushFilter filter, final boolean enabled) {
        // One update statement sets the state column of the row with the filter's id. The result
        // and any failure are both dropped.
        runInBackground(() -> {
            Dao<PushFilterEntity, Long> dao = getDao(PushFilterEntity.class);
            UpdateBuilder<PushFilterEntity, Long> update = dao.updateBuilder();
            update.updateColumnValue(PushFilterEntity.COL_NAME_STATE, new SelectArg(enabled));
            update.where().eq(PushFilterEntity._ID, new SelectArg(filter.getId()));
            return update.update();
        }, updated -> {
        }, () -> {
        });
    }

    @Override
    public void updatePushFilter(PushFilter filter, boolean enabled) {
        // Same write as setPushFilterEnabled.
        setPushFilterEnabled(filter, enabled);
    }

    /**
     * The account is signed in (not waiting for a new sign-in).
     */
    @Override
    public boolean hasPermission(String login, boolean requestPermission, ResultCallback resultCallback) {
        // A null login is refused before isAccountValid is consulted.
        return login != null && isAccountValid(login);
    }

    /**
     * The account is in the account manager and signed in.
     */
    @Override
    public boolean checkAccountAccess(String login, boolean requestPermission, ResultCallback callback) {
        // Both checks must pass: the account must still be listed (isProfileValid) and must not
        // need a new sign-in (hasPermission).
        return login != null && BaseMailboxContext.isProfileValid(getApplication(), login)
                && hasPermission(login, requestPermission, callback);
    }

    /**
     * When asked to and the account must sign in again, the login screen opens for that account.
     */
    @Override
    public void requestPermission(String login, boolean requestPermission, ResultCallback resultCallback) {
        // hasPermission is asked with requestPermission false, so it only checks. The activity is
        // started from the Application, which is not an activity context and so needs
        // FLAG_ACTIVITY_NEW_TASK; "authAccount" is the platform account manager's account-name
        // key.
        if (requestPermission && !hasPermission(login, false, resultCallback)) {
            getApplication().startActivity(ru.pelraro.auth.Authenticator.getLoginActivityIntent(getApplication().getPackageName())
                    .putExtra("authAccount", login).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public DebugInfoCommand changeAvatar(MailboxContext profile, String uri,
            ProgressObserver<ChangeAvatarCommand.Progress> observer, CommandListener commandListener) {
        // The login is read from the context's profile, which must therefore be set.
        ChangeAvatarCommand command = new ChangeAvatarCommand(getApplication(),
                new ChangeAvatarCommand.Params(profile.getProfile().getLogin(), uri));
        // The observer is attached before the command starts, so no progress is missed.
        if (observer != null) {
            command.addObserver(observer);
        }
        executeCommand(command, commandListener);
        return cancellerOf(command);
    }

    /**
     * The stored filters of the account; empty when they cannot be read.
     */
    @Override
    public List<Filter> getFilters(String login) {
        // Runs on the calling thread. A read failure is logged and gives an empty list, so an
        // empty result does not prove the account has no filters.
        try {
            Dao<Filter, ?> dao = getDao(Filter.class);
            return dao.queryForEq(Filter.COL_NAME_ACCOUNT, new SelectArg(login));
        } catch (SQLException e) {
            log.e("Unable to read filters", e);
            return new ArrayList<>();
        }
    }

    /**
     * Moves the message of that id to the spam folder (950), or back to the incoming one (0).
     */
    @Override
    public void markAsSpam(AccessCallBackHolder holder, String messageId, boolean spam,
            final Handler2<ActionListener> listener) throws AccessibilityException {
        checkAuth();
        // The anonymous listener only bridges the plain callbacks of updateMessageFolder to the
        // Handler2. A folder missing from the cache gives onError.
        updateMessageFolder(messageId, spam ? 950L : 0L, getActiveLogin(), new SimpleResultListener() {
            @Override
            public void onError() {
                listener.handle(on -> on.onError());
            }

            @Override
            public void onSuccess() {
                listener.handle(on -> on.onSuccess());
            }
        });
    }

    /**
     * As the message screens use it: the html (second argument) shown with the palette's
     * background and link colours, and the dark colour scheme when the palette asks for it.
     */
    @Override
    public void applyPalette(MailPalette palette, String bodyHtml, Handler2<StringListener> listener) {
        // A null body is treated as empty, so the result is then only the style block.
        final String html = bodyHtml == null ? "" : bodyHtml;
        // The style block is put in front of the body as plain text, with the colours going
        // through toCssColor. A background of 0xFF202124 and links of 0xFF1A73E8 give
        // body{background-color:#202124;}a{color:#1A73E8;}, with color-scheme:dark added inside
        // body when the palette's dark theme is on.
        final String style = "<style>body{background-color:" + toCssColor(palette.getColorBg()) + ";"
                + (palette.getDarkThemeEnabled() ? "color-scheme:dark;" : "")
                + "}a{color:" + toCssColor(palette.getColorLink()) + ";}</style>";
        // The listener is told on the calling thread.
        listener.handle(on -> on.onResult(style + html));
    }

    private static String toCssColor(int color) {
        // The alpha byte is masked off and the rest is printed as six upper-case hex digits,
        // padded with zeros: 0x80FF0000 gives #FF0000 and 0xFF0000FF gives #0000FF. Locale.US
        // keeps the digits ASCII in any device locale.
        return String.format(Locale.US, "#%06X", color & 0xFFFFFF);
    }

    @Override
    public void addProfileEventListener(ProfileEventListener listener) {
        profileEventListeners.add(listener);
    }

    /**
     * Moves the message of that id from the folder "from" to the folder "to" in the base.
     */
    @Override
    public void updateMessage(AccessCallBackHolder holder, final String messageId, final String from, final String to,
            final Handler2<CompletionListener> listener) throws AccessibilityException {
        checkAuth();
        final String login = getActiveLogin();
        // The same completion serves success and failure, so the listener hears onCompleted either
        // way.
        final Runnable done = () -> listener.handle(on -> on.onCompleted());
        runInBackground(() -> {
            Dao<MailMessage, String> dao = getDao(MailMessage.class);
            UpdateBuilder<MailMessage, String> update = dao.updateBuilder();
            // to and from are parsed inside the background task, so text that is not a number ends
            // in the failure path rather than throwing at the caller.
            update.updateColumnValue(MailMessage.COL_NAME_FOLDER, new SelectArg(Long.parseLong(to)));
            // The row moves only while it is still in folder from and belongs to the active login.
            // If it is elsewhere, zero rows change and the listener still completes.
            update.where().eq(MailMessage.COL_NAME_ID, new SelectArg(messageId))
                    .and().eq(MailMessage.COL_NAME_FOLDER, new SelectArg(Long.parseLong(from)))
                    .and().eq(MailMessage.COL_NAME_ACCOUNT, new SelectArg(login));
            return update.update();
        }, updated -> {
            // Observers of the account's message uri are told even when no row changed.
            notifyResourceChanged(MailMessage.getContentUri(login));
            done.run();
        }, done);
    }

    /**
     * As the payment screen uses it: the new status of the payment of the message (first
     * argument), its thread (second) and folder (third), at that index of the meta.
     */
    @Override
    public void updatePaymentStatus(String messageId, String threadId, Long folderId, MailPaymentsMeta.Status status,
            MailPaymentsMeta.Type type, int index) {
        // Without an active login nothing is queued.
        String account = getActiveLogin();
        if (account == null) {
            return;
        }
        // All the arguments go unchanged into the command's params, with the active login as the
        // account. Its future is not kept.
        runCommand(new UpdatePaymentStatusCommand(getApplication(),
                new UpdatePaymentStatusCommand.Params(account, messageId, threadId, folderId, status, type, index)));
    }

    /**
     * Renames the folder on the server, then in the base.
     */
    @Override
    public void renameFolder(AccessCallBackHolder holder, final String folderId, final String newName,
            final Handler2<ProgressRequestListener> listener) throws AccessibilityException {
        checkAuth();
        // The folder must be in the account cache. An unknown id, or text that is not a number,
        // gives an error before any request.
        final MailBoxFolder folder = findCachedFolder(folderId);
        if (folder == null) {
            notifyRequestError(listener);
            return;
        }
        // The request carries the folder's own account name, not the active login. Only a
        // CommandStatus.OK counts as success.
        executeCommand(new FolderRequest(getApplication(), folder.getAccountName(), "edit", folderId, newName, null),
                command -> {
                    if (!(command.getResult() instanceof CommandStatus.OK)) {
                        notifyRequestError(listener);
                        return;
                    }
                    runInBackground(() -> {
                        // The cached object is renamed and then written, so the cache and the row
                        // agree. folderProgress then reports 1 of 1, and requestError covers a
                        // failed write.
                        folder.setName(newName);
                        return getDao(MailBoxFolder.class).update(folder);
                    }, folderProgress(listener, folderId), requestError(listener));
                });
    }

    /**
     * Creates the folder on the server (at the top level for the parent id "-1"), then stores it
     * with the id the server gave it.
     */
    @Override
    public void addFolder(AccessCallBackHolder holder, final String folderName, final String parentId,
            final Handler2<ErrorSuccessListener> listener) throws AccessibilityException {
        checkAuth();
        final String login = getActiveLogin();
        // No folder id is sent for add; the server answers with the new folder's id.
        final FolderRequest request = new FolderRequest(getApplication(), login, "add", null, folderName, parentId);
        executeCommand(request, command -> {
            if (!(command.getResult() instanceof CommandStatus.OK)) {
                listener.handle(on -> on.onError(null));
                return;
            }
            final MailBoxFolder folder = new MailBoxFolder();
            // The id from the OK status becomes the local folder's id, so the stored folder and
            // the server's agree.
            folder.setId((Long) ((CommandStatus.OK<?>) command.getResult()).getData());
            folder.setAccountName(login);
            folder.setName(folderName);
            // parentId is parsed on the command's completion thread; "-1" gives -1 for a top-level
            // folder.
            folder.setParentId(Long.parseLong(parentId));
            // The new row is inserted in the background. Mailbox update listeners are told before
            // the listener hears success.
            runInBackground(() -> getDao(MailBoxFolder.class).create(folder), created -> {
                notifyMailboxUpdated();
                listener.handle(on -> on.onSuccess());
            }, () -> listener.handle(on -> on.onError(null)));
        });
    }

    /**
     * A change of the account's folders on the server: folders/add (name, parent; answers the new
     * folder's id), folders/edit (id, name) or folders/delete (id).
     */
    private static class FolderRequest extends PostServerRequest<FolderRequest.Params, Long> {
        /**
         * Names the last path segment: add, edit or delete.
         */
        private final String action;

        FolderRequest(Context context, String login, String action, String folderId, String name, String parentId) {
            super(context, new Params(login, folderId, name, parentId));
            this.action = action;
        }

        @Override
        protected void onPrepareUri(android.net.Uri.Builder builder)
                throws ru.pelraro.network.NetworkCommandWithSession.BadSessionException {
            // The path is appended before the superclass prepares the rest of the uri; with the
            // action delete it reads api/v1/folders/delete.
            builder.appendPath("api").appendPath("v1").appendPath("folders").appendPath(action);
            super.onPrepareUri(builder);
        }

        @Override
        protected Long onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
            try {
                // Reads body.id from the JSON answer. optLong gives 0 when id is absent or not a
                // number, while a missing body, or text that is not JSON, fails the command
                // through PostExecuteException.
                return new org.json.JSONObject(response.getRespString()).getJSONObject("body").optLong("id");
            } catch (org.json.JSONException e) {
                throw new NetworkCommand.PostExecuteException(e);
            }
        }

        /**
         * Each field is a POST parameter named by its annotation: id, name and parent. The login
         * goes to AccountParams.
         */
        static class Params extends AccountParams {
            @ru.pelraro.network.Param(method = ru.pelraro.network.HttpMethod.POST, name = "id")
            private final String mFolderId;
            @ru.pelraro.network.Param(method = ru.pelraro.network.HttpMethod.POST, name = "name")
            private final String mName;
            @ru.pelraro.network.Param(method = ru.pelraro.network.HttpMethod.POST, name = "parent")
            private final String mParentId;

            Params(String login, String folderId, String name, String parentId) {
                super(login);
                mFolderId = folderId;
                mName = name;
                mParentId = parentId;
            }
        }
    }

    /**
     * Shared by renameFolder and moveFolder. Whatever row count the write gave, mailbox update
     * listeners are told and the listener sees progress 1 of 1 for the folder.
     */
    private Callback<Integer> folderProgress(final Handler2<ProgressRequestListener> listener, final String folderId) {
        return updated -> {
            notifyMailboxUpdated();
            listener.handle(on -> on.onProgress(folderId, 1, 1));
        };
    }

    /**
     * Adapts notifyRequestError to the error runnable that runInBackground takes.
     */
    private Runnable requestError(final Handler2<ProgressRequestListener> listener) {
        return () -> notifyRequestError(listener);
    }

    /**
     * Every error of the folder requests carries a fresh RequestError with no details.
     */
    private void notifyRequestError(Handler2<ProgressRequestListener> listener) {
        listener.handle(on -> on.onError(new RequestError()));
    }

    /**
     * Runs the ad selection the info asks for and hands on a statistic result.
     */
    @Override
    public void loadAdStatistics(AdvertisingContentInfo info, final Handler2<AdStatisticListener> listener) {
        // The same visitor as in loadAdContent chooses the command, but here the raw result must
        // itself be an AdStatisticResult; no CommonResponse is unwrapped.
        final Command<?, ?> command = info.accept(new SelectAdvertisingCommandVisitor(getApplication()));
        handOnResult(command, listener, (on, result) -> {
            if (result instanceof AdStatisticResult) {
                on.onResult((AdStatisticResult) result);
            } else {
                on.onError();
            }
        });
    }

    /**
     * Whether the account's folder list is shown; kept in the settings.
     */
    @Override
    public void setFolderVisible(String login, boolean flag) {
        // Stored per login under folders_visible_ followed by the login; no listener is told.
        getPreferences().edit().putBoolean("folders_visible_" + login, flag).apply();
    }

    /**
     * As the reminder uses it: snoozes the message of that id (first argument) until the time.
     */
    @Override
    public void snoozeMessage(String messageId, long time) {
        // Without a current profile nothing is queued. unsnoozeMessage runs the same command group
        // with time 0 and true.
        if (getCurrentProfile().getProfile() != null) {
            runCommand(new ChangeSnoozeSyncCommandGroup(getApplication(), getCurrentProfile(), messageId, time, false));
        }
    }

    /**
     * As the category screen uses it: gives the message of that id (messageId argument) the
     * category; the flag asks for a filter too.
     */
    @Override
    public void setMessageCategory(MailItemTransactionCategory category, String messageId, boolean addFilter) {
        // A category with transaction info uses that info's name. Otherwise the enum constant's
        // name is lower-cased with the English locale, so a constant named SOME_NAME becomes
        // some_name whatever the device language.
        String categoryName = category.getTransactionInfo() != null
                ? category.getTransactionInfo().getCategoryName() : category.name().toLowerCase(Locale.ENGLISH);
        // The command runs for the current profile and the active login. Its future is not kept,
        // so no result reaches the caller.
        runCommand(new ChangeCategoryCommand(getApplication(), getCurrentProfile(),
                new ChangeMailCategorySyncInfo(addFilter, categoryName, false, messageId, getActiveLogin())));
    }

    /**
     * How many messages of the folder are stored, told as a finished progress.
     */
    @Override
    public void fetchMessageCount(AccessCallBackHolder holder, final String folderId,
            final Handler2<ProgressRequestListener> listener) throws AccessibilityException {
        checkAuth();
        final String login = getActiveLogin();
        // folderId is parsed inside the background task, so text that is not a number lands in
        // requestError.
        runInBackground(() -> {
            Dao<MailMessage, String> dao = getDao(MailMessage.class);
            // countOf gives a long, which is narrowed to int. The listener then sees the count as
            // both done and total, e.g. onProgress(folderId, 42, 42).
            return (int) dao.queryBuilder().where()
                    .eq(MailMessage.COL_NAME_FOLDER, new SelectArg(Long.parseLong(folderId)))
                    .and().eq(MailMessage.COL_NAME_ACCOUNT, new SelectArg(login))
                    .countOf();
        }, count -> listener.handle(on -> on.onProgress(folderId, count, count)), requestError(listener));
    }

    /**
     * Those of the queried addresses that the address book holds.
     */
    @Override
    public void loadAddressBookEmails(AccessCallBackHolder holder, final Handler2<EmailsListener> callback,
            ProgressObserver<GetEmailsInAddressbookCmd.ProgressData> observer, final String... queries)
            throws AccessibilityException {
        checkAuth();
        // An empty list is the answer on failure, so the callback always hears onEmails.
        final Runnable none = () -> callback.handle(on -> on.onEmails(new ArrayList<String>()));
        runInBackground(() -> {
            // A LinkedHashSet keeps the queries in their given order and drops repeats: queries a,
            // b, a with both known give [a, b].
            Collection<String> found = new LinkedHashSet<>();
            for (String query : queries) {
                GetContactInfoCmd command = new GetContactInfoCmd(getApplication(),
                        new GetContactInfoCmd.ContactQuery(query, GetContactInfoCmd.QueryColumn.EMAIL));
                // Each query runs its own contact lookup through the shared request arbiter and
                // waits for it. An exception from getOrThrow fails the whole task and so gives the
                // empty answer.
                if (command.execute(requestArbiter).getOrThrow() != null) {
                    found.add(query);
                }
            }
            return found;
        }, emails -> callback.handle(on -> on.onEmails(emails)), none);
    }

    /**
     * Whether notifications come for the folder; kept in the settings per account and folder.
     */
    @Override
    public void setFolderNotifications(AccessCallBackHolder holder, String folderId, boolean notify,
            Handler2<VoidResultListener> onReady) throws AccessibilityException {
        checkAuth();
        // The key joins the active login and the folder id: login user1 and folder 5 give
        // folder_notifications_user1_5. onReady hears success right away, on the calling thread.
        getPreferences().edit().putBoolean("folder_notifications_" + getActiveLogin() + "_" + folderId, notify).apply();
        onReady.handle(on -> on.onSuccess());
    }

    @Override
    public MailboxSettings getMailboxSettings() {
        // A new anonymous settings object on every call; nothing is cached.
        return new MailboxSettings() {
        };
    }

    @Override
    public synchronized void addCommandListener(String login, CommandListener listener) {
        // The map is only changed inside this synchronized method. Each login's set is made on
        // first use and is copy-on-write.
        Set<CommandListener> listeners = commandListeners.get(login);
        if (listeners == null) {
            listeners = new CopyOnWriteArraySet<>();
            commandListeners.put(login, listeners);
        }
        listeners.add(listener);
    }

    @Override
    public AttachManager getAttachmentManager() {
        // A new empty manager on every call.
        return new AttachManager() {
        };
    }

    /**
     * Drops what the UI cache holds; the account cache stays.
     */
    @Override
    public void clearCache() {
        // Only the data cache is cleared; getAccountCache is left as it is.
        getDataCache().clearAll();
    }

    /**
     * Loads the account's folders and hands on those then cached.
     */
    @Override
    public void loadFolders(final String login, final Handler2<FoldersListener> listener) {
        // The folders are read from the account cache after the load command is done, so they
        // include what the command put there.
        executeCommand(new LoadFolders(getApplication(), login), command -> {
            // Only a CommandStatus.ERROR counts as failure; null or any other result hands on the
            // cached folders.
            final boolean failed = command.getResult() instanceof CommandStatus.ERROR;
            final List<MailBoxFolder> folders = new ArrayList<>();
            // The cache holds every account's folders, so they are filtered by the requested
            // login.
            for (MailBoxFolder folder : getAccountCache().getFolderCache().getAll()) {
                if (login.equals(folder.getAccountName())) {
                    folders.add(folder);
                }
            }
            listener.handle(on -> {
                if (failed) {
                    on.onError();
                } else {
                    on.onSuccess(folders);
                }
            });
        });
    }

    @Override
    public void setOfflineMode(boolean isOfflineMode) {
        // true stops sync as stopSync does; false restarts the current account's prefetch as
        // startSync does.
        if (isOfflineMode) {
            stopSync();
        } else {
            startSync();
        }
    }

    /**
     * Adds the account to the account manager and its profile to the cache; the first account
     * becomes the current one (the splash opens the main screen for it), a later one is handed to
     * the living main screens (which switch to it). The sync scheduler syncs the new profile: its
     * count of runs starts again, so each of its syncs is due (its sync of the accounts ran once,
     * when the first screen opened, and counted a run).
     */
    @Override
    public void addAccount(Account addedAccount, String password, Bundle extras) {
        // The account is registered with its password and extras before loadProfile builds its
        // profile.
        AccountManager.get(getApplication()).addAccountExplicitly(addedAccount, password, extras);
        MailboxProfile profile = loadProfile(addedAccount.name);
        getAccountCache().put(MailboxProfile.class, addedAccount.name, profile);
        // The new account becomes the default only when no account is current.
        if (getCurrentProfile().getProfile() == null) {
            setDefaultProfile(profile);
        }
        for (ProfileChangeListener listener : profileChangeListeners) {
            listener.onProfileAdded(profile);
        }
        // The profile change listeners are told before notifyProfileAdded runs.
        notifyProfileAdded(profile);
        ru.pelraro.logic.sync.SyncScheduler scheduler = ru.pelraro.logic.sync.SyncScheduler.from(getApplication());
        // The runs count is reset before the profile is handed to the scheduler.
        scheduler.resetRunsCount();
        scheduler.addProfile(profile);
    }

    /**
     * As the security screen uses it: ends the account's other sessions on the server.
     */
    @Override
    public void terminateSessions(final String login, final Handler2<NameListener> listener) {
        // Only CommandStatus.OK is success; otherwise onError carries the login.
        executeCommand(new TerminateSessionsCommand(getApplication(), login), command -> {
            listener.handle(on -> {
                if (command.getResult() instanceof CommandStatus.OK) {
                    on.onSuccess();
                } else {
                    on.onError(login);
                }
            });
        });
    }

    @Override
    public void deleteAttaches(AccessCallBackHolder holder, final Handler2<ItemsListener> listener,
            final Collection<Attach> attaches) throws AccessibilityException {
        checkAuth();
        loadInBackground(() -> {
            Dao<Attach, Integer> dao = getDao(Attach.class);
            List<String> deleted = new ArrayList<>();
            for (Attach attach : attaches) {
                // Each attachment is deleted by its own statement, and only those that removed a
                // row are reported, by part id. The second argument of onLoaded is always null
                // here.
                if (dao.delete(attach) > 0) {
                    deleted.add(attach.getPartId());
                }
            }
            return deleted;
        }, listener, (on, deleted) -> on.onLoaded(deleted, null), on -> on.onError());
    }

    /**
     * Puts the folder under another one in the base.
     */
    @Override
    public void moveFolder(AccessCallBackHolder holder, final String folderId, final String parentId,
            final Handler2<ProgressRequestListener> listener) throws AccessibilityException {
        checkAuth();
        final String login = getActiveLogin();
        runInBackground(() -> {
            // The parent is changed in one update restricted to the folder id and the active
            // login. Both ids are parsed inside the task, so bad text goes to requestError.
            Dao<MailBoxFolder, Long> dao = getDao(MailBoxFolder.class);
            UpdateBuilder<MailBoxFolder, Long> update = dao.updateBuilder();
            update.updateColumnValue(MailBoxFolder.COL_NAME_PARENT, new SelectArg(Long.parseLong(parentId)));
            update.where().eq(MailBoxFolder.COL_NAME_ID, new SelectArg(Long.parseLong(folderId)))
                    .and().eq(MailBoxFolder.COL_NAME_ACCOUNT, new SelectArg(login));
            int moved = update.update();
            // The folder is read back and refreshed from its row, but that object is not returned.
            // The count of moved rows goes to folderProgress, which reports 1 of 1 even for 0.
            MailBoxFolder folder = dao.queryBuilder().where().eq(MailBoxFolder.COL_NAME_ID, new SelectArg(Long.parseLong(folderId)))
                    .and().eq(MailBoxFolder.COL_NAME_ACCOUNT, new SelectArg(login)).queryForFirst();
            if (folder != null) {
                dao.refresh(folder);
            }
            return moved;
        }, folderProgress(listener, folderId), requestError(listener));
    }

    /**
     * The representations (one a folder) of the account's thread of that id.
     */
    @Override
    public void loadThreads(final String login, final String query, final Handler2<ThreadsListener> listener) {
        // query is matched exactly as a thread id, not searched as text.
        loadInBackground(() -> {
            Dao<MailThread, Integer> threads = getDao(MailThread.class);
            QueryBuilder<MailThread, Integer> threadIds = threads.queryBuilder();
            // A subquery that selects only the generated ids of the matching threads for the
            // login. The representations are then picked by that id list.
            threadIds.selectColumns(MailThread.COL_NAME_GENERATED_ID);
            threadIds.where().eq(MailThread.COL_NAME_ID, new SelectArg(query))
                    .and().eq(MailThread.COL_NAME_ACCOUNT, new SelectArg(login));
            Dao<MailThreadRepresentation, ?> dao = getDao(MailThreadRepresentation.class);
            // The representations' foreign column is named by its raw column name, mail_thread, so
            // renaming that column breaks this query.
            return dao.queryBuilder().where().in("mail_thread", threadIds).query();
        }, listener, (on, items) -> on.onSuccess(items), on -> on.onError());
    }

    /**
     * The address book contact of that server id.
     */
    @Override
    public CommandFuture<Contact> getContact(String login) throws AccessibilityException {
        // The argument is matched against the contact's server id.
        return queryContact(login, GetContactInfoCmd.QueryColumn.SERVER_ID);
    }

    /**
     * The address book contact of that e-mail.
     */
    @Override
    public CommandFuture<Contact> searchContact(String query) throws AccessibilityException {
        // The query is matched against the contact's e-mail.
        return queryContact(query, GetContactInfoCmd.QueryColumn.EMAIL);
    }

    private CommandFuture<Contact> queryContact(String query, GetContactInfoCmd.QueryColumn column)
            throws AccessibilityException {
        checkAuth();
        GetContactInfoCmd command = new GetContactInfoCmd(getApplication(),
                new GetContactInfoCmd.ContactQuery(query, column));
        // The CommandFuture pairs the running future with its command, so a caller can read the
        // command's result.
        return new CommandFuture<>(runCommand(command), command);
    }

    /**
     * The cloud quota kept with the context's account, or null when none is kept.
     */
    @Override
    public CloudInfo getCloudInfo(MailboxContext profile) {
        // A null context, or a context without a profile, gives null before any quota read.
        if (profile == null || profile.getProfile() == null) {
            return null;
        }
        // A new checker is made on every call, and its quota read runs on the calling thread.
        return new CloudAccountChecker(getApplication()).fetchCloudQuota(profile);
    }

    /**
     * Hands on the cloud quota kept with the context's account, or an error when none is kept.
     */
    @Override
    public void processResult(MailboxContext profile, TransactionListener listener, AccessCallBackHolder holder) {
        // The listener is called on the calling thread. A null quota, the no-profile case
        // included, becomes onError.
        CloudInfo info = getCloudInfo(profile);
        if (info != null) {
            listener.onSuccess(info);
        } else {
            listener.onError();
        }
    }

    /**
     * The body of the current account's message: the stored one, or else the one the server sends
     * (an uncached letter is fetched first, as readOrFetchContent does).
     */
    @Override
    public void loadMessageBody(AccessCallBackHolder holder, final String messageId,
            final Handler2<MessageContentListener> listener, RequestInitiator mode,
            SelectMailContent.ContentType... contentTypes) throws AccessibilityException {
        checkAuth();
        // Context and login are captured before the background work, as in loadMessageContent.
        final MailboxContext mailboxContext = getMailboxContext();
        final String login = getActiveLogin();
        // Unlike loadMessageContent, both a null content and a failure reach the listener, as
        // onError. The caller's mode is passed through as the request initiator.
        loadInBackground(() -> readOrFetchContent(mailboxContext, login, messageId, mode), listener, (on, content) -> {
            if (content != null) {
                on.onContent(content);
            } else {
                on.onError();
            }
        }, on -> on.onError());
    }

    /**
     * The letter's taxi destination (saved, else geocoded by the server and saved) and how each
     * taxi app can be reached, as ResolveAddressCommand finds them.
     */
    @Override
    public void loadTaxiData(final LinkedHashMap<String, Boolean> plates, final String decisionId, MetaTaxi meta,
            final TaxiListener listener) {
        // The meta's readable address goes to the command along with the plates map and
        // decisionId. The mailbox context is taken now.
        final ResolveAddressCommand command = new ResolveAddressCommand(getMailboxContext(), decisionId,
                getApplication(), meta.getReadableAddress(), "", plates);
        // The result is cast to TaxiResult when the command finishes and handed straight to the
        // listener, not through a Handler2.
        executeCommand(command, cmd -> listener.onTaxiLoaded((TaxiResult) command.getResult()));
    }

    /**
     * Reads the context's account again from the account manager into the cache.
     */
    @Override
    public void refreshProfile(MailboxContext profile, final Handler2<CompletionListener> listener) {
        // The context must have a profile; its login names the account to read again.
        String login = profile.getProfile().getLogin();
        MailboxProfile fresh = loadProfile(login);
        getAccountCache().put(MailboxProfile.class, login, fresh);
        // Change listeners hear the fresh profile first, then observers of the profile's uri are
        // told on the main thread, and the listener completes last.
        for (ProfileChangeListener changeListener : profileChangeListeners) {
            changeListener.onProfileChanged(fresh);
        }
        notifyResourceChangedOnMain(MailboxProfile.getContentUri(login));
        listener.handle(on -> on.onCompleted());
    }

    /**
     * As the operation screen uses it: with notify, the mailbox update listeners are told that
     * the mails and threads of the lists change.
     */
    @Override
    public void notifyMailsChanged(List<String> mailIds, List<String> threadIds, boolean notify) {
        // Both lists must be non-null. notify false, or both lists empty, sends nothing; with
        // notify true, mails [m1] and no threads, the listeners are told once.
        if (notify && !(mailIds.isEmpty() && threadIds.isEmpty())) {
            notifyMailboxUpdated();
        }
    }

    /**
     * Loads the folder's account folders again; the listener hears on the main thread.
     */
    @Override
    public void updateFolderContent(AccessCallBackHolder holder, final MailBoxFolder folder,
            final Handler2<StatusListener> listener) throws AccessibilityException {
        checkAuth();
        // The folder's own account is reloaded, which need not be the active one.
        executeCommand(new LoadFolders(getApplication(), folder.getAccountName()), command -> {
            // Only CommandStatus.ERROR is failure. On anything else, mailbox update listeners are
            // told before the listener hears success; onError carries the folder id as text.
            final boolean failed = command.getResult() instanceof CommandStatus.ERROR;
            if (!failed) {
                notifyMailboxUpdated();
            }
            listener.handle(on -> {
                if (failed) {
                    on.onError(String.valueOf(folder.getId()));
                } else {
                    on.onSuccess();
                }
            });
        });
    }

    /**
     * As the account screen uses it (login first, then the file): sends the picture as the
     * account's avatar.
     */
    @Override
    public DebugInfoCommand uploadAvatar(final String path, AccessCallBackHolder holder, String login,
            ProgressObserver<ChangeAvatarCommand.Progress> observer, final Handler2<AvatarListener> listener)
            throws AccessibilityException {
        checkAuth();
        // The parameter named path is the picture, and login names the account.
        final ChangeAvatarCommand command = new ChangeAvatarCommand(getApplication(),
                new ChangeAvatarCommand.Params(login, path));
        if (observer != null) {
            command.addObserver(observer);
        }
        // Only CommandStatus.OK is success; otherwise onError carries the picture's path.
        handOnResult(command, listener, (on, result) -> {
            if (result instanceof CommandStatus.OK) {
                on.onSuccess();
            } else {
                on.onError(path);
            }
        });
        // The returned handle cancels the upload.
        return cancellerOf(command);
    }

    /**
     * The listener hears that the move of the mails (or threads) has started.
     */
    @Override
    public void syncFolders(AccessCallBackHolder holder, List<String> folderIds, List<String> messageIds, boolean syncAll,
            Handler2<ScrollListener> listener) throws AccessibilityException {
        // After checkAuth the listener is told at once, on the calling thread.
        checkAuth();
        listener.handle(on -> on.onStart());
    }

    /**
     * Ends every other session of the account on the server.
     */
    @UrlPath(pathSegments = {"api", "v1", "user", "sessions", "terminate"})
    private static class TerminateSessionsCommand extends PostServerRequest<AccountParams, Void> {

        // Only the login is sent; the path comes from the UrlPath annotation on the class.
        TerminateSessionsCommand(Context context, String login) {
            super(context, new AccountParams(login));
        }

        @Override
        protected Void onPostExecuteRequest(NetworkCommand.Response response) {
            // The answer's body is not read; a completed request is enough.
            return null;
        }
    }

    /**
     * Another account to go on with when the current one is left, or null when there is none.
     */
    public MailboxProfile getNextProfile() {
        // A null current profile means any listed account will do, so the first one is returned.
        MailboxProfile current = getCurrentProfile() != null ? getCurrentProfile().getProfile() : null;
        for (MailboxProfile profile : getProfiles()) {
            // The first listed profile with a different login wins: with A, B and C listed and A
            // current, B comes back.
            if (current == null || !profile.getLogin().equals(current.getLogin())) {
                return profile;
            }
        }
        return null;
    }

    @Override
    public AccountManagerPinStorage getPinSettings() {
        // A new storage object on every call. verifyPin and checkPin both check against it.
        return new AccountManagerPinStorage(getApplication());
    }

    /**
     * The profile's account is still in the account manager.
     */
    @Override
    public boolean isProfileValid(MailboxProfile profile) {
        // null gives false before the account manager is asked.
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
        // A linear scan of every account's cached folders. Both the id and the account must match,
        // so folder 0 of account A is not returned for account B. A null profile matches nothing.
        for (MailBoxFolder folder : getAccountCache().getFolderCache().getAll()) {
            if (folder.getId() == id && profile != null && profile.getLogin().equals(folder.getAccountName())) {
                return folder;
            }
        }
        return null;
    }

    @Override
    public MailBoxFolder findFolder(AccessCallBackHolder holder, long folderId) {
        // Looks among the current profile's folders. Without a current profile,
        // findFolderForProfile gets null and returns null.
        return findFolderForProfile(holder, folderId, getCurrentProfile().getProfile());
    }

    /**
     * The cached folders of the current account.
     */
    @Override
    public List<MailBoxFolder> getFolders(AccessCallBackHolder holder) {
        // Without a current profile an empty list comes back. The list is always new, so callers
        // may change it.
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

    /**
     * The meta threads of the current account: their edits and the cached ones.
     */
    public synchronized MetaThreadManager getMetaThreadManager() {
        // The repository is given this manager and built once; later calls return the same
        // instance.
        if (metaThreadManager == null) {
            metaThreadManager = new MetaThreadRepository(this);
        }
        return metaThreadManager;
    }

    @Override
    public synchronized AdsManager getAdsManager() {
        // Built once with this manager and reused on every later call.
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
                .submit((Callable<File>) () -> {
                    try (InputStream in = new FileInputStream(source);
                         OutputStream out = new FileOutputStream(destination)) {
                        // Copies in chunks of 8,192 bytes until read gives -1. FileOutputStream
                        // overwrites any existing destination.
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    // Success is posted to the main thread only after the try block has closed
                    // both streams, so the listener sees a complete file.
                    new Handler(Looper.getMainLooper()).post(() -> onCopy.handle(listener -> listener.onFileSaved(destination)));
                    return destination;
                }).onError(new SafeErrorHandler<Throwable, File>() {
                    @Override
                    public File call(Throwable error) {
                        // A failure to open, read, write or close lands here and reports onError;
                        // the destination may then hold a partial copy.
                        onCopy.handle(listener -> listener.onError());
                        return null;
                    }
                }).start();
    }

    /**
     * Deletes off the main thread.
     */
    @Override
    public void deleteFile(final File file) {
        // The boolean from delete is not checked, so a file that could not be deleted goes
        // unreported.
        SafeTaskExecutor.from(getApplication())
                .submit(() -> file.delete()).start();
    }

    /**
     * The context's account is the current one.
     */
    @Override
    public boolean isProfileSelected(MailboxContext profile) {
        // Both sides must have a profile. Logins are compared, not objects.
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
                .submit((Callable<Void>) () -> {
                    Dao<RecentMailboxSearch, ?> dao = getDao(RecentMailboxSearch.class);
                    // createOrUpdate inserts the row or updates the one with the same id. No error
                    // handler is set, so a failure is dropped.
                    dao.createOrUpdate(search);
                    return null;
                }).start();
    }

    /**
     * Suggestions are the texts of the stored recent searches that start with the query, each once.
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
                // The query text is bound to the single ? with % appended, so it matches as a
                // prefix: inv matches invoice and involve. A % or _ inside the query acts as a
                // LIKE wildcard too. DISTINCT returns each stored text once, and row[0] is that
                // only column.
                for (String[] row : dao.queryRaw("SELECT DISTINCT " + RecentMailboxSearch.COL_NAME_SEARCH_TEXT + " FROM "
                        + RecentMailboxSearch.TABLE_NAME + " WHERE " + RecentMailboxSearch.COL_NAME_SEARCH_TEXT
                        + " LIKE ?", query + "%")) {
                    suggestions.add(row[0]);
                }
                return suggestions;
            }
        }, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(on -> {
                    // A null result, which a DatabaseTask gives on a SQL failure, is reported as
                    // onError with the query.
                    if (command.getResult() == null) {
                        on.onError(query);
                    } else {
                        on.onSuccess((List<String>) command.getResult());
                    }
                });
            }
        });
    }

    @Override
    public void saveAttachMoney(final ru.pelraro.data.entities.AttachMoney attach, String login) {
        // The account is set on the passed object before the task is queued, so the caller's
        // instance carries it too.
        attach.setAccount(login);
        runCommand(new DatabaseTask<Object>() {
            @Override
            protected Object query() throws java.sql.SQLException {
                Dao<ru.pelraro.data.entities.AttachMoney, ?> dao = getDao(ru.pelraro.data.entities.AttachMoney.class);
                // createOrUpdate inserts the row or updates the one with the same id.
                return dao.createOrUpdate(attach);
            }
        });
    }

    @Override
    public List<MailboxProfile> getAllProfiles() {
        // A copy, so callers can change the list without touching the profiles.
        return new ArrayList<>(getProfiles());
    }

    @Override
    public ru.pelraro.logic.content.PermissionManager getPermissionManager() {
        // A new empty manager on every call.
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
        // isError treats both a null result and CommandStatus.ERROR as failure; onError carries
        // the folder id as text.
        loadFolderMails(folder.getId(), new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(on -> {
                    if (isError(command)) {
                        on.onError(String.valueOf(folder.getId()));
                    } else {
                        on.onSuccess();
                    }
                });
            }
        });
    }

    @Override
    public void markMessages(AccessCallBackHolder holder, final List<String> messageIds, List<String> folderIds,
            Handler2<ArrayListener> listener) throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        // A null or empty id list gives onEmpty. Otherwise the ids are handed back as an array, in
        // their order, on the calling thread.
        listener.handle(on -> {
            if (messageIds == null || messageIds.isEmpty()) {
                on.onEmpty();
            } else {
                on.onItems(messageIds.toArray(new String[0]));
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
                // queryForFirst gives the first row or null. A SQL failure also gives null, so
                // onParams may receive null either way.
                return dao.queryBuilder().queryForFirst();
            }
        }, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(on -> on.onParams((ru.pelraro.data.entities.AdvertisingParameters) command.getResult()));
            }
        });
    }

    /**
     * Downloads into the cache directory, in a folder named after the hash.
     */
    @Override
    public ru.pelraro.mailbox.cmd.DebugInfoCommand startDownload(String url, String hash, final String fileName,
            final long attachId, final ProgressListener listener) {
        // The file sits in a folder named after the hash under the cache dir: hash ab12 and name
        // a.pdf give <cache>/ab12/a.pdf.
        final File file = new File(new File(getApplication().getCacheDir(), hash), fileName);
        final ru.pelraro.data.cmd.server.DownloadFileCmd command = new ru.pelraro.data.cmd.server.DownloadFileCmd(
                getApplication(), new ru.pelraro.data.cmd.server.DownloadFileCmd.Params(file, url));
        executeCommand(command, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(ru.pelraro.mailbox.cmd.Command cmd) {
                // Only a finished download that neither failed nor was cancelled is reported:
                // progress is the final file size, followed by completion with name, path and
                // attachId. Failures and cancels do not reach the listener.
                if (!isError(cmd) && !cmd.isCancelled()) {
                    listener.onProgress(file.length());
                    listener.onComplete(fileName, file.getPath(), attachId);
                }
            }
        });
        // The returned handle cancels the download.
        return cancellerOf(command);
    }

    /**
     * The current account's name as the account manager holds it.
     */
    @Override
    public void loadStringValue(Handler2<TextSuccessListener> listener) {
        final String login = getActiveLogin();
        // Without an active login the listener hears an empty string. The listener is told on the
        // calling thread.
        final String name = login == null ? "" : formatAddress(login);
        listener.handle(on -> on.onSuccess(name));
    }

    /**
     * Deletes the folder on the server, then drops it from the database (and so from the object
     * cache its DAO keeps).
     */
    @Override
    public void deleteFolder(AccessCallBackHolder holder, final String folderId,
            final Handler2<ProgressRequestListener> callback) throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        final String login = getActiveLogin();
        // The server delete comes first, and only a CommandStatus.OK continues to the local
        // delete.
        executeCommand(new FolderRequest(getApplication(), login, "delete", folderId, null, null), request -> {
            if (!(request.getResult() instanceof CommandStatus.OK)) {
                notifyRequestError(callback);
                return;
            }
            executeCommand(new DatabaseTask<Integer>() {
                @Override
                protected Integer query() throws java.sql.SQLException {
                    Dao<MailBoxFolder, Long> dao = getDao(MailBoxFolder.class);
                    // The id text goes through Long.valueOf. When no row matches the result is 0,
                    // which is not null, so progress 1 of 1 is still reported.
                    MailBoxFolder folder = dao.queryBuilder().where().eq(MailBoxFolder.COL_NAME_ID, new SelectArg(Long.valueOf(folderId)))
                            .and().eq(MailBoxFolder.COL_NAME_ACCOUNT, new SelectArg(login)).queryForFirst();
                    return folder == null ? 0 : dao.delete(folder);
                }
            }, new ru.pelraro.mailbox.cmd.CommandListener() {
                @Override
                public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                    callback.handle(on -> {
                        // Only a SQL failure, which gives a null result, reports onError.
                        if (command.getResult() == null) {
                            on.onError(new ru.pelraro.logic.content.RequestError());
                        } else {
                            on.onProgress(folderId, 1, 1);
                        }
                    });
                }
            });
        });
    }

    @Override
    public void updateFolder(final MailBoxFolder folder) {
        runCommand(new DatabaseTask<Integer>() {
            @Override
            protected Integer query() throws java.sql.SQLException {
                Dao<MailBoxFolder, ?> dao = getDao(MailBoxFolder.class);
                // ORMLite's update writes the row with the folder's id from the object's fields;
                // the future is not kept.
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
        // Starts from getFolders, so without a current profile the list is empty.
        List<MailBoxFolder> visible = new ArrayList<>();
        for (MailBoxFolder folder : getFolders(holder)) {
            if (!folder.isAccessRestricted()) {
                visible.add(folder);
            }
        }
        return visible;
    }

    /**
     * The kept log lines written to a file in the directory attachments are saved to (created
     * when missing).
     */
    @Override
    public ru.pelraro.mailbox.cmd.DebugInfoCommand loadAttachFiles(Handler2<FileResultListener> listener) {
        // The file is rewritten on each call, in the attaches folder of the cache dir.
        final File dir = new File(getApplication().getCacheDir(), "attaches");
        final File file = new File(dir, "debug_info.txt");
        // written starts false when the folder is missing and cannot be created. Opening the file
        // then fails as well, which keeps it false.
        boolean written = dir.isDirectory() || dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // The kept log lines are joined by newlines and written as UTF-8 on the calling
            // thread.
            out.write(TextUtils.join("\n", Locator.from(getApplication())
                    .locate(ru.pelraro.util.LogBufferProvider.class).getLogs()).getBytes("UTF-8"));
        } catch (java.io.IOException e) {
            written = false;
        }
        final boolean ready = written;
        listener.handle(on -> {
            if (ready) {
                on.onFileReady(file);
            } else {
                on.onError();
            }
        });
        // The work is already done when this handle is returned, so its cancel does nothing.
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
     * As the reminder uses it: takes the reminder off the message of that id (messageId argument), on
     * the phone and on the server.
     */
    @Override
    public void unsnoozeMessage(String messageId) {
        // Without a current profile nothing is queued. Here the time is 0 and the flag true, where
        // snoozeMessage passes its time and false.
        if (getCurrentProfile().getProfile() != null) {
            runCommand(new ChangeSnoozeSyncCommandGroup(getApplication(), getCurrentProfile(), messageId, 0, true));
        }
    }

    @Override
    public void setSearchEnabled(String login, boolean enabled) {
        // Stored per login under search_enabled_ followed by the login; clearOldUserData removes
        // that key.
        getPreferences().edit().putBoolean("search_enabled_" + login, enabled).apply();
    }

    @Override
    public void fetchAddressBookEmails(AccessCallBackHolder holder, Handler2<EmailsListener> resultCallback,
            ru.pelraro.mailbox.cmd.ProgressObserver<ru.pelraro.logic.cmd.GetEmailsInAddressbookCmd.ProgressData> progressCallback,
            String... queries) throws ru.pelraro.logic.content.AccessibilityException {
        // Same work as loadAddressBookEmails, its checkAuth included.
        loadAddressBookEmails(holder, resultCallback, progressCallback, queries);
    }

    /**
     * Checks the PIN against the stored one off the main thread and tells the result on the main
     * thread.
     */
    @Override
    public void verifyPin(final ru.pelraro.pin.PinCode pin, final ru.pelraro.pin.check.PinCheckCallback callback) {
        SafeTaskExecutor.from(getApplication())
                .submit((Callable<Void>) () -> {
                    // The stored PIN is read and compared on the executor thread, and the status
                    // is posted to the main thread.
                    final ru.pelraro.pin.check.CheckPinStatus status = getPinSettings().checkPin(pin);
                    new Handler(Looper.getMainLooper()).post(() -> callback.onChecked(status));
                    return null;
                }).onError(new SafeErrorHandler<Throwable, Void>() {
                    @Override
                    public Void call(Throwable error) {
                        // A failure in the check reports CheckPinStatus.ERROR, so the callback is
                        // still answered.
                        callback.onChecked(ru.pelraro.pin.check.CheckPinStatus.ERROR);
                        return null;
                    }
                }).start();
    }

    /**
     * Checks the PIN against the stored one on the calling thread and tells the result at once.
     */
    @Override
    public void checkPin(ru.pelraro.pin.PinCode pin, ru.pelraro.pin.check.PinCheckCallback callback) {
        // Same check as verifyPin but on the calling thread; an exception from checkPin reaches
        // the caller.
        callback.onChecked(getPinSettings().checkPin(pin));
    }

    @Override
    public void clearSearchHistory() {
        runCommand(new DatabaseTask<Integer>() {
            @Override
            protected Integer query() throws java.sql.SQLException {
                Dao<RecentMailboxSearch, ?> dao = getDao(RecentMailboxSearch.class);
                // A delete without a where clause removes every recent search, of every account.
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
        // Adapts loadMessageBody's listener: content becomes onSuccess with null for both extra
        // values, and an error becomes onFailed(true).
        loadMessageBody(holder, info.getMailMessageId(), new Handler2<MessageContentListener>() {
            @Override
            public void handle(Callback<MessageContentListener> callback) {
                callback.call(new MessageContentListener() {
                    @Override
                    public void onContent(final ru.pelraro.data.entities.MailMessageContent content) {
                        listener.handle(on -> on.onSuccess(content, null, null));
                    }

                    @Override
                    public void onError() {
                        listener.handle(on -> on.onFailed(true));
                    }
                });
            }
        }, mode, contentTypes);
    }

    @Override
    public ru.pelraro.repository.observable.ObservableContent getContentObservable(AccessCallBackHolder holder,
            boolean force) {
        // force is passed through to getMessageCounter, whose observable is returned.
        return getMessageCounter(holder, force);
    }

    /**
     * Its callers pass a content authority once the contacts sync switch ("addressbook_sync") has
     * its new value: while it is on the current account syncs that authority automatically and a
     * sync of it starts; off, the account no longer syncs it.
     */
    @Override
    public void applyContactsSync(String authority) {
        String current = getActiveLogin();
        // Without an active login nothing changes.
        if (current == null) {
            return;
        }
        android.accounts.Account account = new android.accounts.Account(current, "com.my.mail");
        // The switch's stored value decides, read with false as its default.
        boolean on = getPreferences().getBoolean("addressbook_sync", false);
        // setSyncAutomatically records the choice with the platform. When it is on, requestSync
        // with an empty bundle also starts a sync now.
        android.content.ContentResolver.setSyncAutomatically(account, authority, on);
        if (on) {
            android.content.ContentResolver.requestSync(account, authority, new android.os.Bundle());
        }
    }

    @Override
    public ru.pelraro.errors.interceptor.CommandFuture<List<ru.pelraro.data.contact.Contact>> getContactsList()
            throws ru.pelraro.logic.content.AccessibilityException {
        // Offset 0 and limit -1, which queryContacts turns into every stored contact of the active
        // login.
        return loadContactsFrom(0, -1);
    }

    /**
     * The current account's filters, and which of the senders asked for already have one
     * (FilterAlreadyExistCommand, as the contact screen reads it).
     */
    @Override
    public ru.pelraro.errors.interceptor.CommandFuture loadFilters(ru.pelraro.ui.fragments.mailbox.FilterParameters filter)
            throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        // The active login and the filter parameters go into the command, and the future and
        // command are kept together in the CommandFuture.
        FilterAlreadyExistCommand command = new FilterAlreadyExistCommand(getApplication(),
                new FilterAlreadyExistCommand.Params(getActiveLogin(), filter));
        return new ru.pelraro.errors.interceptor.CommandFuture<>(runCommand(command), command);
    }

    /**
     * No last-seen states are known here: every e-mail is reported as still to be loaded.
     */
    @Override
    public ru.pelraro.errors.interceptor.CommandFuture<ru.pelraro.ui.addressbook.model.UsersLastSeenInfo> loadAddressBookGroups(
            MailboxContext profile, final List<String> emails) throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        // A DatabaseTask whose query touches no table: it wraps an empty map and the given emails
        // in an OK status.
        DatabaseTask command = new DatabaseTask<ru.pelraro.mailbox.cmd.CommandStatus<?>>() {
            @Override
            protected ru.pelraro.mailbox.cmd.CommandStatus<?> query() {
                return new ru.pelraro.mailbox.cmd.CommandStatus.OK<>(new ru.pelraro.ui.addressbook.model.UsersLastSeenInfo(
                        java.util.Collections.<String, ru.pelraro.ui.addressbook.model.CachedLastSeen>emptyMap(), emails));
            }
        };
        return new ru.pelraro.errors.interceptor.CommandFuture<>(runCommand(command), command);
    }

    /**
     * Loads the account's filters from the server and keeps them in place of its stored ones (on a
     * failed load the stored ones stay); the listener hears the account's stored filters.
     */
    @Override
    public void loadFiltersForAccount(final String accountName, final Handler2<FiltersListener> filtersCallback) {
        final ru.pelraro.data.cmd.server.LoadFiltersCommand request =
                new ru.pelraro.data.cmd.server.LoadFiltersCommand(getApplication(), new AccountParams(accountName));
        // The database task starts only after the server load is done, so it sees the request's
        // result.
        executeCommand(request, loaded -> executeCommand(new DatabaseTask<List<ru.pelraro.data.entities.Filter>>() {
            @Override
            protected List<ru.pelraro.data.entities.Filter> query() throws java.sql.SQLException {
                Dao<ru.pelraro.data.entities.Filter, ?> dao = getDao(ru.pelraro.data.entities.Filter.class);
                // The stored filters are replaced only on an OK load. On any other result the
                // stored ones are read as they are.
                if (request.getResult() instanceof CommandStatus.OK) {
                    storeFilters(accountName, (Map<ru.pelraro.data.entities.Filter, List<String>>)
                            ((CommandStatus.OK<?>) request.getResult()).getData());
                }
                // The read happens after the store within the same task, so it reflects the new
                // filters. A SQL failure gives null, which becomes onError.
                return dao.queryForEq(ru.pelraro.data.entities.Filter.COL_NAME_ACCOUNT, new SelectArg(accountName));
            }
        }, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                filtersCallback.handle(on -> {
                    if (command.getResult() == null) {
                        on.onError();
                    } else {
                        on.onSuccess((List<ru.pelraro.data.entities.Filter>) command.getResult());
                    }
                });
            }
        }));
    }

    /**
     * The account's filters and their senders become these.
     */
    private void storeFilters(String accountName, Map<ru.pelraro.data.entities.Filter, List<String>> filters)
            throws java.sql.SQLException {
        Dao<ru.pelraro.data.entities.Filter, ?> dao = getDao(ru.pelraro.data.entities.Filter.class);
        Dao<ru.pelraro.data.entities.FilterCondition, ?> conditions = getDao(ru.pelraro.data.entities.FilterCondition.class);
        // The conditions of the old filters are deleted first, one filter at a time, by the
        // filter's generated id, since each condition refers to its filter that way.
        for (ru.pelraro.data.entities.Filter old : dao.queryForEq(ru.pelraro.data.entities.Filter.COL_NAME_ACCOUNT,
                new SelectArg(accountName))) {
            com.j256.ormlite.stmt.DeleteBuilder<ru.pelraro.data.entities.FilterCondition, ?> delete = conditions.deleteBuilder();
            delete.where().eq(ru.pelraro.data.entities.FilterCondition.COL_NAME_FILTER, new SelectArg(old.getGeneratedId()));
            delete.delete();
        }
        // Then the account's filters themselves are removed in one statement.
        com.j256.ormlite.stmt.DeleteBuilder<ru.pelraro.data.entities.Filter, ?> delete = dao.deleteBuilder();
        delete.where().eq(ru.pelraro.data.entities.Filter.COL_NAME_ACCOUNT, new SelectArg(accountName));
        delete.delete();
        for (Map.Entry<ru.pelraro.data.entities.Filter, List<String>> filter : filters.entrySet()) {
            // Each filter is created before its conditions, so its generated id exists when the
            // conditions are built from it.
            dao.create(filter.getKey());
            for (String sender : filter.getValue()) {
                conditions.create(new ru.pelraro.data.entities.FilterCondition(filter.getKey(), sender));
            }
        }
    }

    @Override
    public void loadFilterAccessor(Handler2<FilterAccessorListener> listener) {
        // An empty accessor is handed on at once, on the calling thread.
        listener.handle(on -> {
            on.onSuccess(new ru.pelraro.logic.pushfilters.FilterAccessor() {
            });
        });
    }

    /**
     * Its caller passes names of bundled asset files: each one found is read as text, in order.
     */
    @Override
    public void loadAssetTexts(final List<String> assetNames, final Handler2<StringsCompletionListener> callback) {
        executeCommand(new DatabaseTask<List<String>>() {
            @Override
            protected List<String> query() {
                List<String> texts = new ArrayList<>();
                for (String name : assetNames) {
                    // The "\\A" delimiter makes the whole stream a single token, so next() reads
                    // the entire asset. An empty asset gives "" because hasNext is false.
                    try (java.util.Scanner scanner = new java.util.Scanner(getApplication().getAssets().open(name), "UTF-8")) {
                        texts.add(scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "");
                    } catch (java.io.IOException e) {
                        // an asset that is not bundled is left out
                    }
                }
                // Missing assets are skipped, so the list can be shorter than the names. With a, b
                // and c where b is missing, the result holds the texts of a and c, and positions
                // no longer match names.
                return texts;
            }
        }, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                callback.handle(on -> on.onCompleted((List<String>) command.getResult()));
            }
        });
    }

    @Override
    public void cancelOperations() {
        // Cancels through the shared request arbiter.
        requestArbiter.cancelAll();
    }

    @Override
    public void resetState() {
        // Only the current context is cleared; image loading goes on, unlike in stopSync.
        getCurrentProfile().clear();
    }

    @Override
    public void syncFolder(MailBoxFolder folder, Handler2<CompletionListener> listener) {
        // The listener completes whatever the load's result.
        loadFolderMails(folder.getId(), completing(listener));
    }

    @Override
    public boolean isAccountActive(String login) {
        // Only asks whether the account manager still has the account.
        return BaseMailboxContext.isProfileValid(getApplication(), login);
    }

    @Override
    public void refreshFolder(MailBoxFolder folder, Handler2<CompletionListener> listener) {
        // Same load as syncFolder; the listener completes whatever the result.
        loadFolderMails(folder.getId(), completing(listener));
    }

    /**
     * The email is a letter's sender (the read screen's add-contact offer): true when the address
     * book holds no contact with that address, so the sender is one to offer for the contacts.
     * While none of the account's contacts are stored (the address book screen not yet opened),
     * they are loaded first as that screen loads them.
     */
    @Override
    public void checkNotInContacts(String email, Handler2<BooleanListener> listener) {
        runInBackground(() -> {
                    // A query with limit 1 is enough to tell whether any contact of the active
                    // login is stored. Only when none is are the server's contacts loaded and
                    // merged.
                    if (queryContacts(getActiveLogin(), 0, 1).isEmpty()) {
                        saveServerContacts(requestArbiter, getActiveLogin());
                    }
                    // A null lookup result means no contact has that address, which gives true.
                    // Any failure, in the load or in the lookup, ends in the empty error runnable
                    // and no answer.
                    return new GetContactInfoCmd(getApplication(), new GetContactInfoCmd.ContactQuery(email,
                            GetContactInfoCmd.QueryColumn.EMAIL)).execute(requestArbiter).getOrThrow() == null;
                },
                value -> listener.handle(on -> on.onResult(value)), () -> {
                });
    }

    @Override
    public void loadFilter(final String login, final String filterId, final Handler2<FilterListener> listener) {
        executeCommand(new DatabaseTask<ru.pelraro.data.entities.Filter>() {
            @Override
            protected ru.pelraro.data.entities.Filter query() throws java.sql.SQLException {
                Dao<ru.pelraro.data.entities.Filter, ?> dao = getDao(ru.pelraro.data.entities.Filter.class);
                // Both the account and the filter id must match. No match, or a SQL failure, gives
                // null and onError.
                return dao.queryBuilder().where().eq(ru.pelraro.data.entities.Filter.COL_NAME_ACCOUNT, new SelectArg(login))
                        .and().eq(ru.pelraro.data.entities.Filter.COL_NAME_ID, new SelectArg(filterId)).queryForFirst();
            }
        }, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(on -> {
                    if (command.getResult() == null) {
                        on.onError();
                    } else {
                        on.onFilter((ru.pelraro.data.entities.Filter) command.getResult());
                    }
                });
            }
        });
    }

    @Override
    public boolean hasProfile(String login) {
        // Same scan as getProfileByLogin, answering whether a match exists.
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
        // The recipient is to and the comment becomes the plain body. Progress reports use the
        // message id as their name.
        ru.pelraro.data.entities.SendMessagePersistParamsImpl params = newSendParams(
                ru.pelraro.logic.cmd.sendmessage.SendMessageType.FORWARD, messageId, getActiveLogin(), to, comment);
        // persistAndSend stores the letter and, once it is stored, wakes the sending service.
        persistAndSend(params, progressRequest(listener, messageId));
    }

    /**
     * The address book's load from the server: the account's contacts that the server answers
     * become its stored ones (MergeContacsLocal), then the stored ones from that position are
     * answered (on a failed load, those stored before).
     */
    @Override
    public ru.pelraro.errors.interceptor.CommandFuture<List<ru.pelraro.data.contact.Contact>> loadContacts(final int offset)
            throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        final String login = getActiveLogin();
        // An inline Command: the server load and merge run first, then the stored contacts from
        // the offset are read.
        Command<Void, List<ru.pelraro.data.contact.Contact>> command = new Command<Void, List<ru.pelraro.data.contact.Contact>>(null) {
            @Override
            protected List<ru.pelraro.data.contact.Contact> onExecute(ru.pelraro.mailbox.cmd.ExecutorProvider executorProvider) {
                try {
                    saveServerContacts(executorProvider, login);
                    return queryContacts(login, offset, -1);
                } catch (Exception e) {
                    log.e("Unable to load the contacts", e);
                    return null;
                }
            }

            @Override
            protected ru.pelraro.mailbox.cmd.CommandExecutor selectCodeExecutor(
                    ru.pelraro.mailbox.cmd.ExecutorProvider executorProvider) {
                // Runs on the provider's default executor, not the DATABASE one that DatabaseTask
                // uses.
                return executorProvider.getDefaultExecutor();
            }
        };
        return new ru.pelraro.errors.interceptor.CommandFuture<>(runCommand(command), command);
    }

    /** The account's contacts that the server answers become its stored ones (MergeContacsLocal). */
    private void saveServerContacts(ru.pelraro.mailbox.cmd.ExecutorProvider executorProvider, String login)
            throws Exception {
        // The request runs on the given provider, and getOrThrow waits for its status. Only an OK
        // status is merged; any other leaves the stored contacts as they are.
        Object loaded = new ru.pelraro.data.cmd.server.LoadContactsCommand(getApplication(), new AccountParams(login))
                .execute(executorProvider).getOrThrow();
        if (loaded instanceof CommandStatus.OK) {
            // The merge is given the login and the server's list; an exception from it propagates
            // to the caller.
            new ru.pelraro.logic.sync.MergeContacsLocal(getApplication(), login,
                    (List<ru.pelraro.data.contact.Contact>) ((CommandStatus.OK<?>) loaded).getData()).saveContacts2();
        }
    }

    /**
     * Its caller passes the category folder first and the message id second: the message is moved
     * to that folder, the stored one and the server's, as a move the user picked.
     */
    @Override
    public void moveMessageToFolder(long folderId, String messageId, boolean on) {
        // The folder must be cached for the current profile; otherwise nothing happens.
        MailBoxFolder folder = findFolder(null, folderId);
        if (folder != null) {
            // The message is moved by one MoveMessagesCommand for the current profile, with the
            // cached folder's id and a single-element id array.
            runCommand(new ru.pelraro.logic.cmd.MoveMessagesCommand(getApplication(), getCurrentProfile(),
                    ru.pelraro.util.StateKeeperFactory.getInstance(getApplication()).getDaoFactory(),
                    folder.getId(), 4, new String[]{messageId}));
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
        // The original letter is looked up for the current profile's login, and its sender becomes
        // the recipient. When it is not found, the reply has no recipient.
        ru.pelraro.data.entities.MailMessage message = findMessage(messageId, profile == null ? null : profile.getLogin());
        ru.pelraro.data.entities.SendMessagePersistParamsImpl params = newSendParams(
                ru.pelraro.logic.cmd.sendmessage.SendMessageType.REPLY, messageId, getActiveLogin(),
                message == null ? null : message.getFrom(), data);
        // Progress reports use the folder id as their name.
        persistAndSend(params, progressRequest(listener, folderId));
    }

    /**
     * Stored as a draft of the account, not sent.
     */
    @Override
    public void saveDraftMessage(AccessCallBackHolder holder, String accountName, String comment, String data,
            final Handler2<RequestListener2> listener) throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        // A draft keeps the comment as its subject and data as its plain body, with no recipient.
        ru.pelraro.data.entities.SendMessagePersistParamsImpl params = newSendParams(
                ru.pelraro.logic.cmd.sendmessage.SendMessageType.DRAFT, null, accountName, null, data);
        params.setSubject(comment);
        // The draft is only stored, never handed to the sending service. A null result from a SQL
        // failure is reported as onError.
        persist(params, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(on -> {
                    if (command.getResult() == null) {
                        on.onError(new ru.pelraro.logic.content.RequestError());
                    } else {
                        on.onSuccess();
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
        // Offset 200 gives the 201st to 300th contacts in the list's sort order.
        return loadContactsFrom(offset, 100);
    }

    @Override
    public void loadThumbnails(int size, ru.pelraro.filemanager.thumbnails.ThumbnailSource source,
            final Handler2<ThumbnailsListener> listener) {
        executeCommand(new ru.pelraro.ui.fragments.mailbox.newmail.filepicker.ThumbnailLoadCommand(size, source),
                new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                // A null result leaves the listener untold; otherwise the result is cast to the
                // thumbnail list.
                if (command.getResult() != null) {
                    listener.handle(on -> {
                        on.onSuccess((ArrayList<ru.pelraro.ui.fragments.mailbox.newmail.filepicker.ThumbnailViewModel>)
                                command.getResult());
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
            android.net.Uri fileUri, ru.pelraro.mailbox.cmd.ProgressObserver<ru.pelraro.logic.cmd.attachments.UploadProgress> observer,
            final Handler2<ContentListener> listener) throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        // The upload writes to fileUri, with a source File named after folderId under the cache
        // dir.
        final ru.pelraro.logic.cmd.attachments.UploadAttachmentToUriCommand command =
                new ru.pelraro.logic.cmd.attachments.UploadAttachmentToUriCommand(getApplication().getContentResolver(),
                        new ru.pelraro.logic.cmd.attachments.UploadAttachmentToUriCommand.Params(fileUri,
                                new File(getApplication().getCacheDir(), folderId)));
        executeCommand(command, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command cmd) {
                listener.handle(on -> {
                    if (isError(cmd)) {
                        on.onError();
                    } else {
                        // Success hands on a new empty map.
                        on.onAttachesLoaded(new java.util.HashMap<String, ru.pelraro.files.result.AttachFileResult>());
                    }
                });
            }
        });
        return cancellerOf(command);
    }

    @Override
    public void setStringSetting(String key, String value) {
        // Writes any string setting under the caller's key; no prefix is added.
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
        // The listener is told at once, on the calling thread, with the filter's senders and its
        // move folder id as text.
        listener.handle(on -> on.onAdded(filter.getFroms(), String.valueOf(filter.getMoveFolderId())));
    }

    /**
     * The current account's aliases as stored in the database.
     */
    @Override
    public void loadAliases(final Handler2<AliasesListener> listener) {
        // The login is captured on the calling thread.
        final String login = getActiveLogin();
        executeCommand(new DatabaseTask<List<ru.pelraro.data.entities.Alias>>() {
            @Override
            protected List<ru.pelraro.data.entities.Alias> query() throws java.sql.SQLException {
                Dao<ru.pelraro.data.entities.Alias, ?> dao = getDao(ru.pelraro.data.entities.Alias.class);
                return dao.queryForEq(ru.pelraro.data.entities.Alias.COL_NAME_ACCOUNT, new SelectArg(login));
            }
        }, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                // A null result, which a SQL failure gives, becomes an empty list, so the listener
                // always gets a list.
                final List<ru.pelraro.data.entities.Alias> aliases = command.getResult() == null
                        ? new ArrayList<ru.pelraro.data.entities.Alias>()
                        : (List<ru.pelraro.data.entities.Alias>) command.getResult();
                listener.handle(on -> on.onCompleted(aliases));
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
                // queryForId gives null for an unknown id; that case and a SQL failure both report
                // onError.
                return dao.queryForId(id);
            }
        }, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(on -> {
                    if (command.getResult() == null) {
                        on.onError();
                    } else {
                        on.onSuccess((ru.pelraro.data.entities.SendMessagePersistParamsImpl) command.getResult());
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
        // clearLocalData runs first. The history delete is then queued and not awaited.
        clearLocalData();
        clearSearchHistory();
    }

    /**
     * The transport's account command for the current account.
     */
    @Override
    public ru.pelraro.mailbox.cmd.ObservableFuture<ru.pelraro.mailbox.cmd.CommandStatus<?>> getLoginStatus() {
        // The cast only changes the declared type of the future the command returns.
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
        // Same storage as saveDraftMessage; only success differs, handing back data.
        ru.pelraro.data.entities.SendMessagePersistParamsImpl params = newSendParams(
                ru.pelraro.logic.cmd.sendmessage.SendMessageType.DRAFT, null, accountName, null, data);
        params.setSubject(comment);
        persist(params, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(on -> {
                    if (command.getResult() == null) {
                        on.onError(new ru.pelraro.logic.content.RequestError());
                    } else {
                        on.onSuccess(data);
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
                // Every stored letter to send, of all accounts; a SQL failure gives null.
                return dao.queryForAll();
            }
        });
    }

    @Override
    public boolean hasAccountsToReauth() {
        // True as soon as one listed account needs a new sign-in.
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
        // The folder is looked for among the login's cached folders, but the move itself runs
        // through the current profile's transport and context.
        MailBoxFolder folder = findFolderForProfile(null, folderId, findMailboxProfile(login));
        // An uncached folder reports onError synchronously, before any command runs.
        if (folder == null) {
            resultCallback.onError();
            return;
        }
        executeCommand(getCurrentProfile().getTransport().createMoveToFolder(getApplication(), getCurrentProfile(),
                folder, new String[]{messageId}), new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(ru.pelraro.mailbox.cmd.Command command) {
                // isError counts a null result or CommandStatus.ERROR as failure.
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
        // Logins are compared; either side being null gives false.
        return current != null && profile != null && current.getLogin().equals(profile.getLogin());
    }

    @Override
    public boolean isPushEnabled(String login) {
        // true when the flag was never written, and again after clearOldUserData removes the key.
        return getPreferences().getBoolean("push_enabled_" + login, true);
    }

    @Override
    public ru.pelraro.logic.cmd.SyncCommandFactory getSyncCommandFactory() {
        // A new empty factory on every call.
        return new ru.pelraro.logic.cmd.SyncCommandFactory() {
        };
    }

    @Override
    public void loadMessageForHeader(AccessCallBackHolder holder, ru.pelraro.logic.header.HeaderInfo headerInfo,
            final Handler2<ContentLoadListener> contentCallback, ru.pelraro.data.cmd.server.RequestInitiator mode,
            ru.pelraro.data.cmd.database.SelectMailContent.ContentType... contentTypes)
            throws ru.pelraro.logic.content.AccessibilityException {
        // Adapts loadMessageBody's listener to the content-load listener: content goes to
        // onLoaded, and an error goes to onError.
        loadMessageBody(holder, headerInfo.getMailMessageId(), new Handler2<MessageContentListener>() {
            @Override
            public void handle(Callback<MessageContentListener> callback) {
                callback.call(new MessageContentListener() {
                    @Override
                    public void onContent(final ru.pelraro.data.entities.MailMessageContent content) {
                        contentCallback.handle(on -> {
                            if (content == null) {
                                on.onEmpty();
                            } else {
                                on.onLoaded(content);
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        contentCallback.handle(on -> on.onError());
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
        // The password is replaced first; the extras then become user data.
        manager.setPassword(addedAccount, password);
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Each value is stored as its String.valueOf text: Integer 3 becomes "3" and
                // Boolean true becomes "true"; a null value stays null.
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
        // The counts are worked out and pushed to the widget on the calling thread, before the
        // callback completes.
        ru.pelraro.widget.WidgetUpdater.update(getApplication(), countUnreadMessages());
        callback.handle(on -> on.onCompleted());
    }

    /**
     * Queued for sending from the login with the raw attachments' metadata; the listener hears the
     * persisted message's id.
     */
    @Override
    public void sendAttachments(AccessCallBackHolder holder, String data, String rawAttaches, String login,
            final Handler2<StringRequestListener> listener) throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        // A new letter from the given login with no recipient; rawAttaches is kept as the linked
        // attach metadata.
        final ru.pelraro.data.entities.SendMessagePersistParamsImpl params = newSendParams(
                ru.pelraro.logic.cmd.sendmessage.SendMessageType.NEW_MAIL, null, login, null, data);
        params.setLinkedAttachMetadata(rawAttaches);
        persistAndSend(params, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(on -> {
                    if (command.getResult() == null) {
                        on.onError(new ru.pelraro.logic.content.RequestError());
                    } else {
                        // params.getId() is read after the insert filled it in, so the listener
                        // gets the stored letter's id as text.
                        on.onSuccess(String.valueOf(params.getId()));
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
        // The source is the file at path and the target is targetUri. On success the listener gets
        // the Uri carried in the command's status.
        executeCommand(new ru.pelraro.logic.cmd.attachments.UploadAttachmentToUriCommand(
                getApplication().getContentResolver(),
                new ru.pelraro.logic.cmd.attachments.UploadAttachmentToUriCommand.Params(targetUri, new File(path))),
                new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(on -> {
                    if (isError(command)) {
                        on.onError();
                    } else {
                        on.onUri((android.net.Uri) ((ru.pelraro.mailbox.cmd.CommandStatus) command.getResult()).getData());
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
        // Same command as uploadFile, with path as the source file; only success or error is told.
        executeCommand(new ru.pelraro.logic.cmd.attachments.UploadAttachmentToUriCommand(
                getApplication().getContentResolver(),
                new ru.pelraro.logic.cmd.attachments.UploadAttachmentToUriCommand.Params(uri, path)),
                new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(on -> {
                    if (isError(command)) {
                        on.onError();
                    } else {
                        on.onSuccess();
                    }
                });
            }
        });
    }

    @Override
    public void refreshMessages(AccessCallBackHolder holder, String folderId, Handler2<CompletionListener> listener)
            throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        // folderId is parsed on the calling thread, so text that is not a number throws
        // NumberFormatException here. The listener completes whatever the load's result.
        loadFolderMails(Long.parseLong(folderId), completing(listener));
    }

    @Override
    public ru.pelraro.mailbox.cmd.DebugInfoCommand executeMailboxCommand(AccessCallBackHolder holder,
            ru.pelraro.mailbox.cmd.MailboxCommand command, final Handler2<OutcomeListener> listener)
            throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        // Runs whatever mailbox command the caller built; success is any result that isError
        // accepts.
        executeCommand(command, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command cmd) {
                listener.handle(on -> {
                    if (isError(cmd)) {
                        on.onError();
                    } else {
                        on.onSuccess();
                    }
                });
            }
        });
        return cancellerOf(command);
    }

    /**
     * The search screen's suggestions (its only caller reads them from the command).
     */
    @Override
    public ru.pelraro.errors.interceptor.CommandFuture getSearchSuggestions()
            throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        // A new suggestions command on each call; the raw CommandFuture pairs its future with it.
        ru.pelraro.logic.cmd.SearchSuggestionsCommand command = new ru.pelraro.logic.cmd.SearchSuggestionsCommand(getApplication());
        return new ru.pelraro.errors.interceptor.CommandFuture(runCommand(command), command);
    }

    @Override
    public void deleteMessages(AccessCallBackHolder holder, final Handler2<MessageListener> listener,
            final String tracking, String... messageIds) throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        // The transport removes all the given ids in one command. On failure the listener gets
        // back the caller's tracking value.
        executeCommand(getCurrentProfile().getTransport().createRemoveMessages(getApplication(), getCurrentProfile(),
                messageIds), new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(on -> {
                    if (isError(command)) {
                        on.onError(tracking);
                    } else {
                        on.onSuccess();
                    }
                });
            }
        });
    }

    @Override
    public void clearOldUserData(String login) {
        // The prefetch data is dropped and the login's search and push flags are removed, so
        // isPushEnabled returns to its default of true.
        clearPrefetchFor(login);
        getPreferences().edit().remove("search_enabled_" + login).remove("push_enabled_" + login).apply();
    }

    @Override
    public ru.pelraro.logic.content.SettingsStore getSettingsStore() {
        // A new store object on each call, reading through this manager's DAOs and request
        // arbiter.
        return new ru.pelraro.logic.content.SettingsStore() {
            @Override
            public ru.pelraro.data.entities.MetaThread getMetaThread(String account, long folderId) {
                try {
                    Dao<ru.pelraro.data.entities.MetaThread, Long> dao = getDao(ru.pelraro.data.entities.MetaThread.class);
                    // Runs on the calling thread. Gives the first meta thread of the account and
                    // folder, or null when there is none or on a SQL failure.
                    return dao.queryBuilder().where().eq(ru.pelraro.data.entities.MetaThread.COL_NAME_ACCOUNT, new SelectArg(account))
                            .and().eq(ru.pelraro.data.entities.MetaThread.COL_NAME_FOLDER_ID, new SelectArg(folderId)).queryForFirst();
                } catch (java.sql.SQLException e) {
                    return null;
                }
            }

            @Override
            public ObservableFuture<CommandStatus<?>> fetchCounts(List<? extends ru.pelraro.logic.content.MailItem2<?>> items) {
                // The count command runs through the shared request arbiter, and its future is
                // returned.
                return new ru.pelraro.logic.cmd.CountUnreadItemsCommand(items).execute(requestArbiter);
            }
        };
    }

    /** The current account's theme, the name the themes page stored on its profile (ThemeManagerImpl). */
    @Override
    public String getCurrentThemeName() {
        // Returns what getCurrentTheme gives.
        return getCurrentTheme();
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
        // from and cc replace the defaults that newSendParams set (from was the login); attaches
        // is kept as the linked attach metadata.
        params.setFrom(from);
        params.setCc(cc);
        params.setLinkedAttachMetadata(attaches);
        final ru.pelraro.mailbox.cmd.Command<?, ?> command = persist(params, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(ru.pelraro.mailbox.cmd.Command command) {
                // Only a stored, non-cancelled letter goes on: onStarted, then the sending service
                // is woken, then onFinished, all in a row, so onFinished means handed over, not
                // delivered. A failed or cancelled store tells idListener nothing.
                if (command.getResult() != null && !command.isCancelled()) {
                    idListener.onStarted(params.getId());
                    startSending();
                    idListener.onFinished(params.getId());
                }
            }
        });
        // The handle cancels the store command, not the later sending.
        return cancellerOf(command);
    }

    /**
     * A null result counts as an error too, which is what a DatabaseTask leaves on a SQL failure.
     */
    private static boolean isError(ru.pelraro.mailbox.cmd.Command command) {
        return command.getResult() == null || command.getResult() instanceof ru.pelraro.mailbox.cmd.CommandStatus.ERROR;
    }

    /**
     * The listener completes whatever the result, error or not.
     */
    private static ru.pelraro.mailbox.cmd.CommandListener completing(final Handler2<CompletionListener> listener) {
        return new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(on -> on.onCompleted());
            }
        };
    }

    /**
     * Only a null result is an error; any other result reports progress 1 of 1 under the given
     * name.
     */
    private static ru.pelraro.mailbox.cmd.CommandListener progressRequest(final Handler2<ProgressRequestListener> listener,
            final String name) {
        return new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(final ru.pelraro.mailbox.cmd.Command command) {
                listener.handle(on -> {
                    if (command.getResult() == null) {
                        on.onError(new ru.pelraro.logic.content.RequestError());
                    } else {
                        on.onProgress(name, 1, 1);
                    }
                });
            }
        };
    }

    /**
     * Loads the folder's first mails the way deleteMessage does, telling the listener at the end.
     */
    private void loadFolderMails(long folderId, ru.pelraro.mailbox.cmd.CommandListener listener) {
        // The load parameters are fixed for the current profile and folder; the command is then
        // picked by thread mode.
        ru.pelraro.logic.cmd.LoadMailsParams params = new ru.pelraro.logic.cmd.LoadMailsParams<>(getCurrentProfile(),
                Long.valueOf(folderId), 0, 10, 1L, true, false, false);
        ru.pelraro.logic.sync.SyncCommandBuilder builder = ru.pelraro.logic.sync.SyncCommandBuilder.from(getApplication());
        // Threads are loaded only when the setting enables them and the folder allows them;
        // otherwise single mails are loaded.
        boolean threaded = ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity.isThreadsEnabled(getApplication())
                && MailBoxFolder.isThreadEnabled(folderId);
        executeCommand(threaded ? builder.createThreadsCommand(params) : builder.createMailsCommand(params), listener);
    }

    @Override
    public ru.pelraro.errors.interceptor.CommandFuture<List<ru.pelraro.data.contact.Contact>> getContactsWithPhones()
            throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        final String login = getActiveLogin();
        // Reads the active login's contacts through the contacts provider's DAO and keeps only
        // those with at least one phone, in the order the table returns.
        DatabaseTask<List<ru.pelraro.data.contact.Contact>> command = new DatabaseTask<List<ru.pelraro.data.contact.Contact>>() {
            @Override
            protected List<ru.pelraro.data.contact.Contact> query() throws java.sql.SQLException {
                List<ru.pelraro.data.contact.Contact> withPhones = new ArrayList<>();
                for (ru.pelraro.data.contact.Contact contact : ru.pelraro.data.contact.ContactsProvider
                        .getDao(getApplication(), ru.pelraro.data.contact.Contact.class)
                        .queryForEq(ru.pelraro.data.contact.Contact.COL_NAME_ACCOUNT, new SelectArg(login))) {
                    if (!contact.getPhones().isEmpty()) {
                        withPhones.add(contact);
                    }
                }
                return withPhones;
            }
        };
        return new ru.pelraro.errors.interceptor.CommandFuture<>(runCommand(command), command);
    }

    /**
     * limit -1 means no limit, as queryContacts reads it. The login is captured on the calling
     * thread.
     */
    private ru.pelraro.errors.interceptor.CommandFuture<List<ru.pelraro.data.contact.Contact>> loadContactsFrom(
            final int offset, final int limit) throws ru.pelraro.logic.content.AccessibilityException {
        checkAuth();
        final String login = getActiveLogin();
        DatabaseTask<List<ru.pelraro.data.contact.Contact>> command = new DatabaseTask<List<ru.pelraro.data.contact.Contact>>() {
            @Override
            protected List<ru.pelraro.data.contact.Contact> query() throws java.sql.SQLException {
                return queryContacts(login, offset, limit);
            }
        };
        return new ru.pelraro.errors.interceptor.CommandFuture<>(runCommand(command), command);
    }

    private List<ru.pelraro.data.contact.Contact> queryContacts(String login, int offset, int limit)
            throws java.sql.SQLException {
        Dao<ru.pelraro.data.contact.Contact, ?> dao =
                ru.pelraro.data.contact.ContactsProvider.getDao(getApplication(), ru.pelraro.data.contact.Contact.class);
        com.j256.ormlite.stmt.QueryBuilder<ru.pelraro.data.contact.Contact, ?> builder = dao.queryBuilder();
        // Only the given login's contacts.
        builder.where().eq(ru.pelraro.data.contact.Contact.COL_NAME_ACCOUNT, new SelectArg(login));
        // By the name the list shows (Contact.getDisplayName), as its sections by first letter need.
        builder.orderByRaw("COALESCE(NULLIF(display_name, ''), NULLIF(TRIM(COALESCE(name, '') || ' ' || COALESCE(lastname, '')), ''),"
                + " email) COLLATE NOCASE");
        // Example of the sort key: an empty display_name, name Ann and a null lastname give
        // TRIM('Ann' || ' ' || '') = Ann; with all three empty it falls back to the email. COLLATE
        // NOCASE makes the sort ignore case.
        builder.offset((long) offset);
        // ORMLite needs a limit with an offset, so "all" is the largest one.
        builder.limit(limit < 0 ? Long.MAX_VALUE : (long) limit);
        // With limit -1 the limit becomes Long.MAX_VALUE, so offset 100 returns everything from
        // the 101st contact on. Offset 100 with limit 100 returns the 101st to 200th.
        return builder.query();
    }

    private ru.pelraro.data.entities.SendMessagePersistParamsImpl newSendParams(
            ru.pelraro.logic.cmd.sendmessage.SendMessageType type, String messageId, String login, String to, String body) {
        // A fresh instance from the entity's factory. The fields set below are shared defaults,
        // which callers may change afterwards.
        ru.pelraro.data.entities.SendMessagePersistParamsImpl params =
                ru.pelraro.data.entities.SendMessagePersistParamsImpl.createInstance();
        params.setSendMessageType(type);
        params.setSendingModeMessageId(messageId);
        params.setLogin(login);
        // The sender defaults to the login; sendMessageWithPg replaces it.
        params.setFrom(login);
        params.setTo(to);
        params.setMessageBodyPlain(body);
        // The send date is now in whole seconds, the unit getOutdatedMessages compares against.
        params.setSendDate(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
        return params;
    }

    /**
     * Stores the message to send; the result is null when it could not be stored.
     */
    private ru.pelraro.mailbox.cmd.Command<?, ?> persist(final ru.pelraro.data.entities.SendMessagePersistParamsImpl params,
            ru.pelraro.mailbox.cmd.CommandListener listener) {
        // The task returns create's row count, or null on a SQL failure; the caller's listener
        // sees that result.
        DatabaseTask<Integer> command = new DatabaseTask<Integer>() {
            @Override
            protected Integer query() throws java.sql.SQLException {
                Dao<ru.pelraro.data.entities.SendMessagePersistParamsImpl, ?> dao =
                        getDao(ru.pelraro.data.entities.SendMessagePersistParamsImpl.class);
                return dao.create(params);
            }
        };
        executeCommand(command, listener);
        // The command is returned so that callers can wrap it with cancellerOf.
        return command;
    }

    /**
     * Wakes the sending service by its action, so that the outbox run picks the stored message up.
     */
    private void startSending() {
        // setPackage limits the action intent to this app's package, which makes the service start
        // explicit, as the platform requires for services.
        getApplication().startService(new android.content.Intent("com.my.mail.SEND_MAIL")
                .setPackage(getApplication().getPackageName()));
    }

    private void persistAndSend(final ru.pelraro.data.entities.SendMessagePersistParamsImpl params,
            final ru.pelraro.mailbox.cmd.CommandListener listener) {
        persist(params, new ru.pelraro.mailbox.cmd.CommandListener() {
            @Override
            public void onCommandDone(ru.pelraro.mailbox.cmd.Command command) {
                // Sending is woken only for a stored letter. The caller's listener is told in both
                // cases, after the wake-up.
                if (command.getResult() != null) {
                    startSending();
                }
                listener.onCommandDone(command);
            }
        });
    }

    /**
     * A database read or write on the DATABASE executor; a failed one gives a null result.
     */
    private abstract static class DatabaseTask<T> extends ru.pelraro.mailbox.cmd.Command<Void, T> {

        /**
         * There is no input: the command's parameter is null.
         */
        DatabaseTask() {
            super(null);
        }

        protected abstract T query() throws java.sql.SQLException;

        @Override
        protected ru.pelraro.mailbox.cmd.CommandExecutor selectCodeExecutor(
                ru.pelraro.mailbox.cmd.ExecutorProvider executorProvider) {
            // Runs on the provider's executor named "DATABASE".
            return executorProvider.getExecutor("DATABASE");
        }

        @Override
        protected T onExecute(ru.pelraro.mailbox.cmd.ExecutorProvider executorProvider) {
            try {
                // Only a SQLException is turned into null; other exceptions are not caught here.
                return query();
            } catch (java.sql.SQLException e) {
                return null;
            }
        }
    }
}
