/*
 * Declares the single entry point through which screens and workers reach mail data: accounts and
 * their profiles, folders, letters and threads, attachments, contacts, ads, push settings, sync
 * and the PIN store. Most operations report back asynchronously, either through a Handler2 wrapped
 * around one of the nested listener interfaces or by returning an ObservableFuture, CommandFuture,
 * ObservablePage or another observable. A smaller set of methods return their value directly. Many
 * methods that take an AccessCallBackHolder declare the checked AccessibilityException, so callers
 * must catch or rethrow it. Most default methods only forward to an abstract one under another
 * name. logoutAll is the one with control flow: it repeats performLogout until getCurrentProfile
 * holds no profile.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import ru.pelraro.config.Configuration;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.AdStatisticResult;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.logic.cmd.attachments.UploadProgress;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.dao.ContentObserver;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.AdvertisingUrl;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.RecentMailboxSearch;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.filemanager.thumbnails.ThumbnailSource;
import ru.pelraro.files.result.AttachFileResult;
import ru.pelraro.errors.interceptor.CommandFuture;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.GetEmailsInAddressbookCmd;
import ru.pelraro.logic.cmd.SyncCommandFactory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.helpers.permission.ResultCallback;
import ru.pelraro.logic.plates.taxi.TaxiResult;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.sync.PushFolderSyncWorker;
import ru.pelraro.mailbox.cmd.CommandListener;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DebugInfoCommand;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.mailbox.cmd.Either;
import ru.pelraro.mailbox.cmd.MailboxCommand;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.ProgressObserver;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.PinCode;
import ru.pelraro.pin.check.PinCheckCallback;
import ru.pelraro.loader.RepositoryFactory;
import ru.pelraro.repository.observable.ObservableContent;
import ru.pelraro.repository.observable.ObservableEntity;
import ru.pelraro.repository.observable.ObservableHeaders;
import ru.pelraro.repository.observable.ObservableMailbox;
import ru.pelraro.repository.observable.ObservablePage;
import ru.pelraro.repository.requests.ContentRequest;
import ru.pelraro.repository.requests.response.ContentRequestsListener;
import ru.pelraro.threads.content.MailThreadLoader;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.ui.fragments.mailbox.MailPalette;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.ThumbnailViewModel;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.util.push.OrderPush;
import ru.pelraro.util.push.UpdatePaymentMetaPushMessage;

public interface MailContentManager {

    <P> boolean runWithParams(ConditionChecker<P> condition, P... params);

    /**
     * Answers synchronously, with no listener; hasAccountsToReauth is a separate abstract check
     * with the same boolean shape.
     */
    boolean hasAccounts();

    /**
     * Read side of setLastSyncDate; the Date return type allows null, and nothing declared here
     * rules out null before a date has been set.
     */
    Date getLastSyncDate();

    /**
     * A direct lookup by login string. The default getAccount returns exactly this call's result,
     * while getProfileByLogin is a separate abstract method with the same parameter and return
     * types.
     */
    MailboxProfile findMailboxProfile(String login);

    /**
     * Returns the thread synchronously. Unlike many other methods that take an
     * AccessCallBackHolder, it declares no AccessibilityException.
     */
    MailThread findThread(AccessCallBackHolder holder, String threadId);

    /**
     * The ids arrive as a List<Integer> through the IdsListener the Handler2 hands over.
     * IdsListener has only onSuccess, so a failure has no callback of its own here.
     */
    void loadIdsAsync(ThumbnailGroup group, Handler2<IdsListener> idsCallback);

    /**
     * Returns an ObservableFuture at once. The CommandStatus wildcard leaves the payload type
     * open, so reading a typed result needs a cast; the other no-argument
     * ObservableFuture<CommandStatus<?>> methods below share this shape.
     */
    ObservableFuture<CommandStatus<?>> sendRadarLogs();

    /**
     * The LogoutListener receives a profile and a reset flag. This is the same listener type
     * through which performLogout drives the loop in logoutAll.
     */
    void logoutProfile(MailboxProfile profile, LogoutListener listener);

    /**
     * The destination File comes first, then the attachment; the outcome arrives as
     * SimpleResultListener.onSuccess or onError.
     */
    void saveAttachToDownloads(File path, AttachInformation attach, Handler2<SimpleResultListener> listener);

    ObservableFuture<CommandStatus<?>> sendStorageAnalytics();

    /**
     * The boolean comes before the login here, while setPushEnabled takes the login first.
     * ToggleListener.onToggled carries a boolean and onFailed carries nothing.
     */
    void setNotificationsEnabled(boolean pushEnabled, String login, ToggleListener onReady);

    ObservableFuture<CommandStatus<?>> checkPackages(List<Configuration.PackageCheckerItem> packagesToCheck);

    /**
     * Pair each registration with removeMailboxUpdateListener and pass the same instance.
     */
    void addMailboxUpdateListener(MailboxUpdateListener listener);

    /**
     * logoutAll calls this with a null ActionCallback and continues only from inside the
     * LogoutListener. If an implementation never calls that listener, the action given to
     * logoutAll never runs.
     */
    void performLogout(LogoutListener listener, ActionCallback callback);

    /**
     * Both PairBooleanListener callbacks carry the login and a reauth flag, so one callback
     * instance can serve several accounts.
     */
    void setPushEnabled(String login, boolean pushEnabled, PairBooleanListener callback);

    ObservableFuture<CommandStatus<?>> syncCancelledTransactions();

    /**
     * The DebugInfoCommand is returned at once, while the computed scales come later through
     * AttachScalesListener.onScalesCalculated, or through onError.
     */
    DebugInfoCommand prepareAttachments(List<MailAttacheEntry> entries, Handler2<AttachScalesListener> listener);

    void setCategoryEnabled(String messageId, boolean enabled);

    /**
     * TextListener offers onText, onError with a folder id String, and onSuccess; the checked
     * AccessibilityException must be handled at the call site.
     */
    void markFolderRead(AccessCallBackHolder holder, MailBoxFolder folder, Handler2<TextListener> listener)
            throws AccessibilityException;

    /**
     * Callback form of a message load by id. getMessageObservable is the observable form of a load
     * by the same String id, and it declares no AccessibilityException.
     */
    void loadMailMessage(AccessCallBackHolder holder, String messageId, Handler2<MailMessageListener> listener)
            throws AccessibilityException;

    /**
     * The returned ObservableEntity is keyed by the String message id; force is passed straight in
     * as given.
     */
    ObservableEntity<String, MailMessage> getMessageObservable(AccessCallBackHolder holder, String messageId,
            boolean force);

    /**
     * SmartReplyListener.onReply hands the ReplyContainer back together with the SmartReplyInfo,
     * so one listener can tell apart results for several containers.
     */
    void sendFastReply(ReplyContainer reply, String message, SmartReplyListener listener);

    void loadAdContent(AdvertisingContentInfo info, Handler2<AdContentListener> listener);

    /**
     * CompletionListener has only onCompleted, so a caller cannot tell a failed statistic from a
     * sent one through this listener.
     */
    void sendAdsStatistic(AdsStatistic.ActionType actionType, Collection<AdvertisingUrl> urls,
            Handler2<CompletionListener> listener);

    /**
     * The id is a primitive long, so there is no null id; the outcome arrives as
     * SimpleResultListener.onSuccess or onError.
     */
    void deleteAttachById(AccessCallBackHolder holder, long id, Handler2<SimpleResultListener> callback)
            throws AccessibilityException;

    /**
     * addresses is one String, not a list; the resulting models arrive as a List<AddressViewModel>
     * through ViewListener.onCompleted, which has no error method.
     */
    void loadAddressViewModels(String addresses, Handler2<ViewListener> listener);

    void setProfileActive(MailboxContext profile, boolean setDefault);

    /**
     * Success delivers a List<AttachMoney> for one int id, so a single id can yield several
     * entries; AttachMoneyListener.onError carries nothing.
     */
    void loadAttachMoney(int id, Handler2<AttachMoneyListener> listener);

    void renameMailbox(String newName, SuccessListener successCallback);

    /**
     * Returns a primitive int synchronously for a long folder id. fetchMessageCount is the
     * listener-based counterpart, and it takes the folder id as a String.
     */
    int countMessages(AccessCallBackHolder holder, long folderId) throws AccessibilityException;

    /**
     * Stores a new outgoing letter. updateSendMessage takes the same parameters plus a long id,
     * and both report through SendMessageListener.onMessagePersisted or onError.
     */
    void persistSendMessage(SendMessagePersistParamsImpl params, Handler2<SendMessageListener> listener);

    /**
     * Paired with stopSync; neither takes a login or a listener, so both act on whatever scope the
     * implementation syncs.
     */
    void startSync();

    ObservableFuture<CommandStatus<?>> shrink();

    ObservableFuture<CommandStatus<?>> checkPushToken();

    /**
     * isProfileValid and isProfileEnabled take a MailboxProfile, while isProfileSelected takes a
     * MailboxContext; pass the matching type.
     */
    boolean isProfileValid(MailboxProfile profile);

    void requestFolderSync(long folderId);

    void stopSync();

    /**
     * ProfileChangeListener receives onProfileAdded and onProfileChanged, a different pair from
     * ProfileEventListener's selected and removed events.
     */
    void addProfileListener(ProfileChangeListener profileListener);

    MailboxProfile getProfileByLogin(String login);

    void registerMailboxListener(ContentDataObserver listener);

    /**
     * First and last names are passed separately. ErrorSuccessListener.onError receives a String.
     */
    void updateAccountInfo(String login, AccessCallBackHolder holder, String firstName, String lastName,
            Handler2<ErrorSuccessListener> listener) throws AccessibilityException;

    /**
     * A new folder of the current account, on the server and in the base (updateAccountInfo changes the
     * names of an account).
     */
    void addFolder(AccessCallBackHolder holder, String folderName, String parentId,
            Handler2<ErrorSuccessListener> listener) throws AccessibilityException;

    /**
     * Takes the same ReplyContainer and SmartReplyListener types as requestSmartReply and
     * sendFastReply, so one listener instance can serve all three.
     */
    void loadSmartReplies(ReplyContainer reply, SmartReplyListener listener);

    /**
     * The smart replies the server gives for the reply's message, stored as the letter's and then
     * handed on as loadSmartReplies does.
     */
    void requestSmartReply(ReplyContainer reply, SmartReplyListener listener);

    void loadBanner(AdvertisingBanner banner, Handler2<CompletionListener> listener);

    /**
     * Like the other methods here that return an observable, this one declares no
     * AccessibilityException. folderId is a boxed Long, so null compiles as an argument.
     */
    ObservablePage<Long, List<MailItem2<?>>> loadThreadsPage(AccessCallBackHolder holder, Long folderId, boolean force);

    /**
     * Takes a single authUrl; sendAllPongRequests takes no argument.
     */
    ObservableFuture<CommandStatus<?>> sendPong(String authUrl);

    void loadAttachLinks(AccessCallBackHolder holder, MailMessageContent content,
            Handler2<AttachLinksListener> listener) throws AccessibilityException;

    void addChangeListener(ChangeListener changeListener);

    /**
     * updatePushFilter has exactly the same parameter list; the two are separate abstract methods,
     * so neither is implied to call the other.
     */
    void setPushFilterEnabled(PushFilter filter, boolean enabled);

    /**
     * checkAccountAccess and requestPermission share this parameter list of login, request flag
     * and ResultCallback; only this one and checkAccountAccess return a boolean at once.
     */
    boolean hasPermission(String login, boolean requestPermission, ResultCallback resultCallback);

    void updatePushFilter(PushFilter filter, boolean enabled);

    /**
     * Takes a MailboxContext, a uri String and a CommandListener. uploadAvatar takes a path,
     * holder and login, reports through AvatarListener and declares AccessibilityException; both
     * report progress as ChangeAvatarCommand.Progress.
     */
    DebugInfoCommand changeAvatar(MailboxContext profile, String uri,
            ProgressObserver<ChangeAvatarCommand.Progress> observer, CommandListener commandListener);

    List<Filter> getFilters(String login);

    /**
     * The spam flag is a parameter, so one method covers both values; ActionListener reports only
     * onSuccess or onError.
     */
    void markAsSpam(AccessCallBackHolder holder, String messageId, boolean spam, Handler2<ActionListener> listener)
            throws AccessibilityException;

    /**
     * The resulting String comes through StringListener.onResult, which has no error method.
     */
    void applyPalette(MailPalette palette, String bodyHtml, Handler2<StringListener> listener);

    void addProfileEventListener(ProfileEventListener listener);

    /**
     * ContentReceiver has only onContent, so errors have no callback here. MessageContentListener,
     * used by loadMessageBody, adds onError.
     */
    void loadMessageContent(AccessCallBackHolder holder, String messageId, long folderId,
            Handler2<ContentReceiver> listener) throws AccessibilityException;

    /**
     * handleIntentCommand has the same parameter and return types; nothing here ties one to the
     * other.
     */
    ObservableFuture<CommandStatus<?>> handleIntent(Intent intent);

    void updateMessage(AccessCallBackHolder holder, String messageId, String from, String to,
            Handler2<CompletionListener> listener) throws AccessibilityException;

    /**
     * getCurrentThemeName is the read side, returning a String directly.
     */
    void setCurrentTheme(String theme);

    /**
     * folderId is a boxed Long and may be passed as null, while index is a primitive int and
     * always has a value.
     */
    void updatePaymentStatus(String messageId, String threadId, Long folderId, MailPaymentsMeta.Status status,
            MailPaymentsMeta.Type type, int index);

    <P> boolean runWithParamsForLogin(String login, ConditionChecker<P> condition, P... params);

    /**
     * ProfileListener has five outcomes (onProfile, onAccessDenied, onCancelled, onError,
     * onSuccess), and a caller needs to handle each one it cares about.
     */
    void loadProfile(AccessCallBackHolder holder, MailboxContext profile, ProfileAccessRequest request,
            ProfileListener listener) throws AccessibilityException;

    void renameFolder(AccessCallBackHolder holder, String folderId, String newName,
            Handler2<ProgressRequestListener> listener) throws AccessibilityException;

    /**
     * id is a primitive long naming the stored letter to replace; see persistSendMessage for the
     * create path.
     */
    void updateSendMessage(long id, SendMessagePersistParamsImpl message, Handler2<SendMessageListener> listener);

    void loadAdStatistics(AdvertisingContentInfo info, Handler2<AdStatisticListener> listener);

    void setFolderVisible(String login, boolean flag);

    /**
     * Either<Unit, Unit> carries no payload on either side, so only which side the result holds
     * tells the outcomes apart.
     */
    ObservableFuture<Either<Unit, Unit>> uploadSystemContacts();

    /**
     * syncOffline has the same Bundle parameter and return types.
     */
    ObservableFuture<CommandStatus<?>> syncSynchronously(Bundle task);

    /**
     * time is a primitive long; unsnoozeMessage takes only the message id.
     */
    void snoozeMessage(String messageId, long time);

    void setLastSyncDate(Date date);

    void setProfileEnabled(MailboxProfile profile, boolean enabled);

    /**
     * Returns a List directly. The default getFolderList forwards here, and getVisibleFolders is a
     * separate abstract method with the same signature.
     */
    List<MailBoxFolder> getFolders(AccessCallBackHolder holder) throws AccessibilityException;

    void setMessageCategory(MailItemTransactionCategory category, String messageId, boolean addFilter);

    void fetchMessageCount(AccessCallBackHolder holder, String folderId, Handler2<ProgressRequestListener> listener)
            throws AccessibilityException;

    /**
     * queries is varargs, so a call with no queries passes an empty array. fetchAddressBookEmails
     * has the same parameter list.
     */
    void loadAddressBookEmails(AccessCallBackHolder holder, Handler2<EmailsListener> callback,
            ProgressObserver<GetEmailsInAddressbookCmd.ProgressData> observer, String... queries)
            throws AccessibilityException;

    void setFolderNotifications(AccessCallBackHolder holder, String folderId, boolean notify,
            Handler2<VoidResultListener> onReady) throws AccessibilityException;

    MailboxSettings getMailboxSettings();

    /**
     * Listeners are registered per login String.
     */
    void addCommandListener(String login, CommandListener listener);

    boolean checkAccountAccess(String login, boolean requestPermission, ResultCallback callback);

    AttachManager getAttachmentManager();

    void clearCache();

    /**
     * setCurrentFolder forwards here, and selectFolder forwards to setCurrentFolder, so one
     * implementation serves all three unless those defaults are overridden.
     */
    void switchToFolder(long folderId);

    void loadFolders(String login, Handler2<FoldersListener> listener);

    void setOfflineMode(boolean isOfflineMode);

    /**
     * updateAccount has the same parameter list of Account, password and Bundle extras.
     */
    void addAccount(Account addedAccount, String password, Bundle extras);

    void terminateSessions(String login, Handler2<NameListener> listener);

    /**
     * getStatisticsManager returns this method's result.
     */
    AdsManager getAdsManager();

    /**
     * The ads manager, under the name the plates use to send their statistics.
     */
    default AdsManager getStatisticsManager() {
        return getAdsManager();
    }

    /**
     * The listener comes before the collection here. ItemsListener also has onStorageFull besides
     * onLoaded and onError.
     */
    void deleteAttaches(AccessCallBackHolder holder, Handler2<ItemsListener> listener, Collection<Attach> attaches)
            throws AccessibilityException;

    void moveFolder(AccessCallBackHolder holder, String folderId, String parentId,
            Handler2<ProgressRequestListener> listener) throws AccessibilityException;

    <T> void executeCommand(Supplier<T> command);

    void loadThreads(String login, String query, Handler2<ThreadsListener> listener);

    /**
     * The default getContacts forwards here, so despite its plural name it returns a future for
     * one Contact.
     */
    CommandFuture<Contact> getContact(String login) throws AccessibilityException;

    CommandFuture<Contact> searchContact(String query) throws AccessibilityException;

    void postTask(Runnable task);

    CloudInfo getCloudInfo(MailboxContext profile);

    ObservableFuture<CommandStatus<?>> sendAllPongRequests();

    void requestPermission(String login, boolean requestPermission, ResultCallback resultCallback);

    /**
     * The RequestInitiator mode precedes the varargs contentTypes; a call with no types passes an
     * empty array.
     */
    void loadMessageBody(AccessCallBackHolder holder, String messageId, Handler2<MessageContentListener> listener,
            RequestInitiator mode, SelectMailContent.ContentType... contentTypes) throws AccessibilityException;

    /**
     * A LinkedHashMap yields its plate keys in insertion order, so the caller fixes the order in
     * which the implementation can iterate them.
     */
    void loadTaxiData(LinkedHashMap<String, Boolean> plates, String decisionId, MetaTaxi meta, TaxiListener listener);

    MailMessage findMessage(String login, String messageId);

    /**
     * Returns an observable for the given header at once instead of taking a listener.
     */
    ObservableHeaders loadHeaderInfo(AccessCallBackHolder holder, HeaderInfo headerInfo);

    MailBoxFolder findFolder(AccessCallBackHolder holder, long folderId);

    MailThreadLoader getThreadLoader(AccessCallBackHolder holder, long folderId, String threadId);

    void refreshProfile(MailboxContext profile, Handler2<CompletionListener> listener);

    void saveImage(Bitmap bitmap, Uri uri, String parent);

    /**
     * TransactionListener.onSuccess hands over a CloudInfo, the same type that getCloudInfo
     * returns synchronously.
     */
    void processResult(MailboxContext profile, TransactionListener listener, AccessCallBackHolder holder);

    void updateFolderContent(AccessCallBackHolder holder, MailBoxFolder folder, Handler2<StatusListener> listener)
            throws AccessibilityException;

    /**
     * Message ids and thread ids come as two separate lists, and notify is passed in as given.
     */
    void notifyMailsChanged(List<String> mailIds, List<String> threadIds, boolean notify);

    DebugInfoCommand uploadAvatar(String path, AccessCallBackHolder holder, String login,
            ProgressObserver<ChangeAvatarCommand.Progress> observer, Handler2<AvatarListener> listener)
            throws AccessibilityException;

    ObservableFuture<CommandStatus<?>> getUploadStatus();

    /**
     * ScrollListener is the listener type used here, with onStart and onScrolled(dx, dy).
     */
    void syncFolders(AccessCallBackHolder holder, List<String> folderIds, List<String> messageIds, boolean syncAll,
            Handler2<ScrollListener> listener) throws AccessibilityException;

    /**
     * searchWithFilter takes the same leading parameters plus a filterId and reports through
     * PairListener instead of SearchListener.
     */
    void searchMessages(String query, AccessCallBackHolder holder, FilterParameters filter,
            Handler2<SearchListener> listener) throws AccessibilityException;

    void saveAttachMoney(AttachMoney attach, String login);

    /**
     * getProfiles is a separate abstract method with the same return type. The defaults
     * getAccounts and getMailboxProfiles forward to getProfiles, not to this one.
     */
    List<MailboxProfile> getAllProfiles();

    PermissionManager getPermissionManager();

    void loadFolderMessages(AccessCallBackHolder holder, MailBoxFolder folder, Handler2<TextListener> listener)
            throws AccessibilityException;

    /**
     * Message ids and folder ids come as two separate lists. ArrayListener reports either onEmpty
     * or onItems with a String array.
     */
    void markMessages(AccessCallBackHolder holder, List<String> messageIds, List<String> folderIds,
            Handler2<ArrayListener> listener) throws AccessibilityException;

    String formatAddress(String address);

    void removeProfileEventListener(ProfileEventListener listener);

    void loadAdParams(Handler2<AdParamsListener> listener);

    /**
     * The destination comes first and the source second; FileListener.onFileSaved receives a File.
     */
    void copyFile(File destination, File source, Handler2<FileListener> onCopy);

    void clearLocalData();

    boolean isSyncAllowed(String login);

    /**
     * Returns a DebugInfoCommand at once. ProgressListener.onProgress receives a long, and
     * onComplete receives the file name, path and a long storage id.
     */
    DebugInfoCommand startDownload(String url, String hash, String fileName, long attachId, ProgressListener listener);

    void loadStringValue(Handler2<TextSuccessListener> listener);

    ObservableFuture<?> prefetchSmartReplies(String login);

    /**
     * Pair with unregisterContentObserver and pass the same handler.
     */
    void registerContentObserver(ContentObserver handler);

    void deleteFolder(AccessCallBackHolder holder, String folderId, Handler2<ProgressRequestListener> callback)
            throws AccessibilityException;

    /**
     * Returns a primitive int directly.
     */
    int getUnreadCount(String login);

    ObservableFuture<CommandStatus<?>> handleIntentCommand(Intent intent);

    void updateFolder(MailBoxFolder folder);

    List<MailBoxFolder> getVisibleFolders(AccessCallBackHolder holder) throws AccessibilityException;

    DebugInfoCommand loadAttachFiles(Handler2<FileResultListener> listener);

    void removeMailboxUpdateListener(MailboxUpdateListener listener);

    void unregisterObserver(ResourceObserver resourceObserver);

    /**
     * verifyPin has the same PinCode and PinCheckCallback parameters.
     */
    void checkPin(PinCode pin, PinCheckCallback callback);

    boolean isAccountValid(String login);

    void unsnoozeMessage(String messageId);

    void setSearchEnabled(String login, boolean enabled);

    void fetchAddressBookEmails(AccessCallBackHolder holder, Handler2<EmailsListener> resultCallback,
            ProgressObserver<GetEmailsInAddressbookCmd.ProgressData> progressCallback, String... queries)
            throws AccessibilityException;

    void verifyPin(PinCode pin, PinCheckCallback callback);

    /**
     * Pair with unregisterObserver and pass the same ResourceObserver.
     */
    void registerObserver(ResourceObserver resourceObserver);

    void clearSearchHistory();

    /**
     * BannersListener.onSuccess receives the letter content and two BannersContent values, and
     * onFailed carries the retry flag.
     */
    void loadMessageContentWithBanners(AccessCallBackHolder holder, HeaderInfo info, RequestInitiator mode,
            Handler2<BannersListener> listener, SelectMailContent.ContentType... contentTypes)
            throws AccessibilityException;

    ObservableContent getContentObservable(AccessCallBackHolder holder, boolean force);

    void applyContactsSync(String authority);

    CommandFuture<List<Contact>> getContactsList() throws AccessibilityException;

    /**
     * The raw CommandFuture leaves the result type unchecked at the call site;
     * getSearchSuggestions returns the same raw type.
     */
    CommandFuture loadFilters(FilterParameters filter) throws AccessibilityException;

    CommandFuture<UsersLastSeenInfo> loadAddressBookGroups(MailboxContext profile, List<String> emails)
            throws AccessibilityException;

    void loadFiltersForAccount(String accountName, Handler2<FiltersListener> filtersCallback);

    void loadFilterAccessor(Handler2<FilterAccessorListener> listener);

    /**
     * The page is keyed by the MailboxSearch itself. forceLoad and cancelOldTask are independent
     * flags.
     */
    ObservablePage<MailboxSearch, List<MailItem2<?>>> searchThreads(AccessCallBackHolder holder,
            MailboxSearch search, boolean forceLoad, boolean cancelOldTask);

    void loadAssetTexts(List<String> assetNames, Handler2<StringsCompletionListener> callback);

    void cancelOperations();

    boolean isInitialized();

    void resetState();

    List<MailboxProfile> getProfiles();

    void syncFolder(MailBoxFolder folder, Handler2<CompletionListener> listener);

    boolean isAccountActive(String login);

    void refreshFolder(MailBoxFolder folder, Handler2<CompletionListener> listener);

    void checkNotInContacts(String email, Handler2<BooleanListener> listener);

    void loadFilter(String login, String filterId, Handler2<FilterListener> listener);

    boolean hasProfile(String login);

    boolean isOnline();

    boolean isDataReady();

    boolean isNetworkConnected();

    void forwardMessage(AccessCallBackHolder holder, String messageId, String to, String comment,
            Handler2<ProgressRequestListener> listener) throws AccessibilityException;

    /**
     * loadContactsPage has the same int offset parameter and return type.
     */
    CommandFuture<List<Contact>> loadContacts(int offset) throws AccessibilityException;

    /**
     * The long folderId comes first, and the boolean on is passed in as given.
     */
    void moveMessageToFolder(long folderId, String messageId, boolean on);

    void loadRequests(List<ContentRequest> requests, Handler2<ContentRequestsListener> listener);

    void replyToMessage(AccessCallBackHolder holder, String messageId, String data, String folderId,
            Handler2<ProgressRequestListener> listener) throws AccessibilityException;

    /**
     * saveAsTemplate takes the same inputs but reports through TextRequestListener, whose
     * onSuccess receives a String.
     */
    void saveDraftMessage(AccessCallBackHolder holder, String accountName, String comment, String data,
            Handler2<RequestListener2> listener) throws AccessibilityException;

    void deleteFile(File file);

    CommandFuture<List<Contact>> loadContactsPage(int offset) throws AccessibilityException;

    void unregisterContentObserver(ContentObserver handler);

    Application getApplication();

    void loadThumbnails(int size, ThumbnailSource source, Handler2<ThumbnailsListener> listener);

    MailBoxFolder findFolderForProfile(AccessCallBackHolder holder, long id, MailboxProfile profile);

    DebugInfoCommand uploadAttaches(Collection<AttachInformation> attaches, String login, String folderId,
            Uri fileUri, ProgressObserver<UploadProgress> observer, Handler2<ContentListener> listener)
            throws AccessibilityException;

    void setStringSetting(String key, String value);

    void searchWithFilter(String query, AccessCallBackHolder holder, FilterParameters filter, String filterId,
            Handler2<PairListener> listener) throws AccessibilityException;

    long getActiveFolderId();

    void loadAliases(Handler2<AliasesListener> listener);

    void loadPersistedMessage(long id, Handler2<PersistListener> listener);

    void resetDatabase();

    ObservableFuture<CommandStatus<?>> getLoginStatus();

    void saveAsTemplate(AccessCallBackHolder holder, String accountName, String comment, String data,
            Handler2<TextRequestListener> listener) throws AccessibilityException;

    ObservableFuture<List<SendMessagePersistParamsImpl>> getPersistedMessages();

    RepositoryFactory getRepositoryFactory();

    boolean hasAccountsToReauth();

    boolean isProfileSelected(MailboxContext profile);

    /**
     * Takes a plain SimpleResultListener, not one wrapped in Handler2 as most callbacks here are.
     */
    void updateMessageFolder(String messageId, long folderId, String login, SimpleResultListener resultCallback);

    boolean isProfileEnabled(MailboxProfile profile);

    ObservableMailbox getMailboxCounter(AccessCallBackHolder holder);

    boolean isPushEnabled(String login);

    /**
     * Takes a Set, so entries that SyncEntry equality treats as equal reach the implementation
     * once.
     */
    ObservableFuture<?> syncEntries(Set<PushFolderSyncWorker.SyncEntry> mailboxes);

    SyncCommandFactory getSyncCommandFactory();

    void removeChangeListener(ChangeListener changeListener);

    /**
     * ContentLoadListener separates onEmpty from onError, so an absent body is reported apart from
     * a failed load.
     */
    void loadMessageForHeader(AccessCallBackHolder holder, HeaderInfo headerInfo,
            Handler2<ContentLoadListener> contentCallback, RequestInitiator mode,
            SelectMailContent.ContentType... contentTypes) throws AccessibilityException;

    void updateAccount(Account addedAccount, String password, Bundle extras);

    void loadUnreadCounts(Handler2<CompletionListener> callback);

    void sendAttachments(AccessCallBackHolder holder, String data, String rawAttaches, String login,
            Handler2<StringRequestListener> listener) throws AccessibilityException;

    void setDefaultProfile(MailboxProfile profile);

    /**
     * folderId is a boxed Long, so null compiles as an argument.
     */
    ObservablePage<Long, List<MailItem2<?>>> loadMessagesPage(AccessCallBackHolder holder, Long folderId,
            boolean cancelOldTask);

    /**
     * folderId is a boxed Long, so null compiles as an argument.
     */
    ObservablePage<Long, List<MailItem2<?>>> loadThreadsBatch(AccessCallBackHolder holder, Long folderId,
            boolean cancelOldTask);

    void uploadFile(String path, String prevPath, Uri targetUri, String createdData, Handler2<UriListener> listener);

    void uploadFileFromUri(Uri uri, File path, AttachInformation attach, Handler2<SimpleResultListener> listener);

    void refreshMessages(AccessCallBackHolder holder, String folderId, Handler2<CompletionListener> listener)
            throws AccessibilityException;

    /**
     * The outcome comes through OutcomeListener as onSuccess or onError, while the returned
     * DebugInfoCommand is available at once.
     */
    DebugInfoCommand executeMailboxCommand(AccessCallBackHolder holder, MailboxCommand command,
            Handler2<OutcomeListener> listener) throws AccessibilityException;

    ObservableFuture<CommandStatus<?>> handlePaymentPush(UpdatePaymentMetaPushMessage pushMessage);

    CommandFuture getSearchSuggestions() throws AccessibilityException;

    ObservableFuture<CommandStatus<?>> syncOffline(Bundle task);

    /**
     * isFeatureEnabled and logoutAll both call a method on this result without a null check, so it
     * must return a context. logoutAll treats getProfile() == null as the case where no account is
     * left.
     */
    MailboxContext getCurrentProfile();

    /**
     * Whether the feature is on for the current account (its context's conditions).
     */
    @SuppressWarnings("unchecked")
    default <P> boolean isFeatureEnabled(ConditionChecker<P> conditionChecker, P... params) {
        // Forwards the checker and params unchanged to the current context. Generic varargs make
        // the compiler warn about unchecked arrays, and the annotation silences that warning.
        return getCurrentProfile().isFeatureEnabled(conditionChecker, params);
    }

    /**
     * The context of the account the manager works on now (the one getCurrentProfile gives).
     */
    MailboxContext getMailboxContext();

    /**
     * getApplication returns the Application, while this returns a Context.
     */
    Context getApplicationContext();

    void unregisterMailboxListener(ContentDataObserver listener);

    /**
     * The tracking String comes before the varargs messageIds; a call with no ids passes an empty
     * array.
     */
    void deleteMessages(AccessCallBackHolder holder, Handler2<MessageListener> listener, String tracking,
            String... messageIds) throws AccessibilityException;

    void clearOldUserData(String login);

    SettingsStore getSettingsStore();

    /**
     * The listener is passed directly, not through Handler2; the entries arrive as a
     * List<MailAttacheEntry>.
     */
    void loadAttachEntries(ContentResolver contentResolver, List<String> files,
            AttachEntriesListener listener);

    String getActiveLogin();

    String getCurrentThemeName();

    /**
     * getStorage returns this method's result.
     */
    AccountManagerPinStorage getPinSettings();

    ObservableFuture<CommandStatus<?>> handleOrderPush(OrderPush pushMessage);

    void setSenderMuted(String sender, boolean mute, Handler2<CompletionListener> listener);

    /**
     * Attachments are passed as one String and threadId as a primitive long. IdListener receives a
     * long id in onStarted and in onFinished.
     */
    DebugInfoCommand sendMessageWithPg(String iconUrl, String folderId, String accountId, String to,
            String attaches, String from, String cc, String content, long threadId, IdListener idListener);

    void saveRecentSearch(RecentMailboxSearch search);

    /**
     * The login of the current account, or null while there is none.
     */
    String getCurrentLogin();

    boolean isThreadsEnabled();

    /**
     * The known profile of that login.
     */
    default MailboxProfile getAccount(String login) {
        // Returns findMailboxProfile's result unchanged.
        return findMailboxProfile(login);
    }

    default List<MailboxProfile> getAccounts() {
        // Forwards to getProfiles, not to getAllProfiles.
        return getProfiles();
    }

    default List<MailboxProfile> getMailboxProfiles() {
        // Same forwarding as getAccounts, under another name.
        return getProfiles();
    }

    default void selectFolder(long folderId) {
        // Two hops: setCurrentFolder, then switchToFolder.
        setCurrentFolder(folderId);
    }

    /**
     * The cached folders of the current account (getFolders).
     */
    default List<MailBoxFolder> getFolderList(AccessCallBackHolder holder) throws AccessibilityException {
        // Forwards to getFolders and passes its AccessibilityException on to the caller.
        return getFolders(holder);
    }

    /**
     * The address book contact of that server id (getContact).
     */
    default CommandFuture<Contact> getContacts(String serverId) throws AccessibilityException {
        // Forwards serverId as the argument to getContact.
        return getContact(serverId);
    }

    /**
     * The address book contact of that e-mail (searchContact).
     */
    default CommandFuture<Contact> searchContacts(String email) throws AccessibilityException {
        // Forwards email as the query to searchContact.
        return searchContact(email);
    }

    /**
     * The current account's contacts that have at least one phone.
     */
    CommandFuture<List<Contact>> getContactsWithPhones() throws AccessibilityException;

    /**
     * Makes the folder current (switchToFolder).
     */
    default void setCurrentFolder(long folderId) {
        // Forwards unchanged to switchToFolder.
        switchToFolder(folderId);
    }

    default void setCurrentProfile(MailboxProfile profile) {
        // Delegates to setDefaultProfile, so the profile set here is the one the implementation
        // treats as default.
        setDefaultProfile(profile);
    }

    /**
     * Drops the cached mail data of all accounts (the PIN screen's name for clearLocalData).
     */
    default void clearUserData() {
        // Forwards unchanged to clearLocalData.
        clearLocalData();
    }

    /**
     * Signs every account out as the drawer's sign-out does (performLogout: the current one goes and
     * the next becomes current), one after the other, then runs the action ("forgot PIN": the
     * accounts must sign in again).
     */
    default void logoutAll(Runnable then) {
        // Each pass checks again. With two accounts A and B, A is present, so A is logged out; the
        // listener re-enters and B is present, so B is logged out; the listener re-enters, finds
        // no profile and runs the action. The recursion ends only once getProfile() returns null.
        if (getCurrentProfile().getProfile() == null) {
            then.run();
        } else {
            // Null is passed as the ActionCallback, and the loop continues only from the
            // LogoutListener, so the recursion depth equals the number of sign-outs.
            performLogout((profile, reset) -> logoutAll(then), null);
        }
    }

    /**
     * The encrypting storage of the PIN and its account (the PIN lock clears it with the user's
     * data after too many wrong PINs).
     */
    default AccountManagerPinStorage getStorage() {
        // Returns getPinSettings' result unchanged.
        return getPinSettings();
    }

    /**
     * The outbox letters whose send date passed longer ago than the configured outdated-sending
     * period.
     */
    ObservableFuture<List<SendMessagePersistParamsImpl>> getOutdatedMessages();

    /**
     * Opens a password-protected folder on the server; the listener hears the outcome (onProfile
     * when the account has to sign in again, onAccessDenied for a wrong password).
     */
    void loadThreadContent(AccessCallBackHolder holder, MailboxContext profile, FolderAccess2 access,
            ProfileListener listener) throws AccessibilityException;

    interface AttachEntriesListener {
        void onEntries(List<MailAttacheEntry> entries);
    }

    interface ActionCallback {
        void onAction();
    }

    interface StoppableListener {
        /**
         * onStarted hands over an ExecutorProvider, while onStopped carries nothing.
         */
        void onStarted(ExecutorProvider provider);

        void onStopped();
    }

    interface AliasesListener {
        void onCompleted(List<Alias> res);
    }

    interface TransactionListener {
        /**
         * Success carries a CloudInfo, while failure carries nothing.
         */
        void onSuccess(CloudInfo info);

        void onError();
    }

    interface ThreadsListener {
        void onError();

        void onSuccess(List<MailThreadRepresentation> mailItems);
    }

    interface SuccessListener {
        void onSuccess();
    }

    interface HeaderEventListener {
        /**
         * onError receives a HeaderEventError together with a flag for a content-load exception.
         */
        void onSuccess(long id);

        void onError(HeaderEventError error, boolean mailContentLoadException);
    }

    interface FileListener {
        void onFileSaved(File file);

        void onError();
    }

    interface TaxiListener {
        void onTaxiLoaded(TaxiResult result);
    }

    interface IdListener {
        void onFinished(long id);

        void onStarted(long id);
    }

    interface ProgressListener {
        /**
         * onProgress receives a single long, and onComplete receives the file name, path and long
         * storage id.
         */
        void onProgress(long total);

        void onComplete(String fileName, String filePath, long storageId);
    }

    interface SmartReplyListener {
        void onReply(ReplyContainer replyContainer, SmartReplyInfo replyInfo);
    }

    interface UriListener {
        void onUri(Uri uri);

        void onError();
    }

    interface ContentListener {
        void onMailDeleted();

        void onAttachesLoaded(Map<String, AttachFileResult> results);

        void onError();
    }

    interface SendMessageListener {
        void onMessagePersisted(SendMessagePersistParamsImpl params);

        void onError();
    }

    interface EmailsListener {
        void onEmails(Collection<String> emails);
    }

    interface RequestListener2 {
        void onError(RequestError error);

        void onSuccess();
    }

    interface ProgressRequestListener {
        void onError(RequestError error);

        void onProgress(String currentFolder, int progress, int total);
    }

    interface BannersListener {
        /**
         * Two BannersContent values arrive together with the letter content.
         */
        void onSuccess(MailMessageContent mailContent, BannersContent bannerContent,
                BannersContent anotherBannerContent);

        /**
         * The banners changed from the ones shown; the letter screen shows the banners that come
         * with the letter, so it takes no such news.
         */
        default void onBannersAvailable(boolean differs) {
        }

        /**
         * The letter could not be loaded; isRetry when it can be loaded again (the letter screen offers Retry).
         */
        void onFailed(boolean isRetry);
    }

    interface OutcomeListener {
        void onError();

        void onSuccess();
    }

    interface PersistListener {
        void onSuccess(SendMessagePersistParamsImpl params);

        void onError();
    }

    interface BooleanListener {
        void onResult(boolean newValue);
    }

    interface StringRequestListener {
        void onError(RequestError error);

        void onSuccess(String message);
    }

    interface TextRequestListener {
        void onError(RequestError error);

        void onSuccess(String data);
    }

    interface PairListener {
        /**
         * Both callbacks pair a list of String ids with a folder id.
         */
        void onAdded(List<String> added, String folderId);

        void onRemoved(List<String> removed, String folderId);
    }

    interface SearchListener {
        void onFound(String filterId);

        void onSuggested(String suggestion);

        void onError(String description);

        void onSuccess(List<String> suggestions);
    }

    interface AvatarListener {
        void onTimeout(String url);

        void onChangeAvatarError(ChangeAvatarError error);

        void onError(String message);

        void onSuccess();
    }

    interface ProfileListener {
        void onProfile(MailboxProfile profile);

        void onAccessDenied();

        void onCancelled();

        void onError();

        void onSuccess();
    }

    interface ErrorSuccessListener {
        void onError(String name);

        void onSuccess();
    }

    interface StatusListener {
        void onError(String folderId);

        void onSuccess();
    }

    interface VoidResultListener {
        void onError();

        void onSuccess();
    }

    interface ActionListener {
        void onError();

        void onSuccess();
    }

    interface NameListener {
        void onTimeout(String name);

        void onError(String errMsg);

        void onSuccess();
    }

    interface MessageListener {
        void onError(String message);

        void onSuccess();
    }

    interface TextListener {
        void onText(String text);

        void onError(String folderId);

        void onSuccess();
    }

    interface ItemsListener {
        void onLoaded(List<String> result, String folderId);

        void onStorageFull();

        void onError();
    }

    interface AttachLinksListener {
        void onError();

        void onSuccess(List<AttachLink> links);
    }

    interface ContentLoadListener {
        void onLoaded(MailMessageContent content);

        void onEmpty();

        void onError();
    }

    interface MessageContentListener {
        void onContent(MailMessageContent content);

        void onError();
    }

    interface MailMessageListener {
        void onError();

        void onSuccess(MailMessage message);
    }

    interface SimpleResultListener {
        void onError();

        void onSuccess();
    }

    interface CompletionListener {
        void onCompleted();
    }

    interface Callback<T> {
        /**
         * Receives a value of T; Handler2 passes one of these to its handle method.
         */
        void call(T on);
    }

    // Receives a callback and invokes it with the result once it is available.
    interface Handler2<T> {
        /**
         * handle gets a Callback<T>, and a T listener reaches that callback only through a call to
         * its call method.
         */
        void handle(Callback<T> callback);
    }

    interface ScrollListener {
        void onStart();

        void onScrolled(int dx, int dy);
    }

    interface ArrayListener {
        void onEmpty();

        void onItems(String[] items);
    }

    interface MailboxUpdateListener {
        void onMailboxUpdated();
    }

    /**
     * Hears that an account was added (the accounts drawer's half of MailboxProfileListener).
     */
    interface ProfileAddedListener {
        void onProfileAdded(MailboxProfile profile);
    }

    /**
     * Hears that an account was picked in the accounts list.
     */
    interface ProfileClickListener {
        void onProfileClicked(MailboxProfile profile);
    }

    interface ProfileChangeListener {
        void onProfileAdded(MailboxProfile profile);

        void onProfileChanged(MailboxProfile profile);
    }

    interface ProfileEventListener {
        void onProfileSelected(MailboxProfile profile);

        void onProfileRemoved(MailboxProfile profile);
    }

    interface ToggleListener {
        void onToggled(boolean enabled);

        void onFailed();
    }

    interface ChangeListener {
        void onMailboxContextChanged(MailboxContext profile);
    }

    /**
     * A screen that follows whose mailbox is shown: told the account's profile each time the
     * mailbox context changes.
     */
    interface MailboxListener extends ChangeListener {
        void onMailboxChanged(MailboxProfile profile);

        @Override
        default void onMailboxContextChanged(MailboxContext context) {
            // Only the context's profile is passed on, so implementers of onMailboxChanged never
            // see the context itself.
            onMailboxChanged(context.getProfile());
        }
    }

    default void registerMailboxListener(MailboxListener listener) {
        // The overload is chosen by static type. An argument typed as MailboxListener goes to the
        // change listeners, while a ContentDataObserver goes to the abstract
        // registerMailboxListener.
        addChangeListener(listener);
    }

    default void unregisterMailboxListener(MailboxListener listener) {
        // Undoes registerMailboxListener(MailboxListener) through removeChangeListener; pass the
        // same instance.
        removeChangeListener(listener);
    }

    interface PairBooleanListener {
        /**
         * Both results carry the login and a reauth flag.
         */
        void onChecked(String login, boolean reauth);

        void onUnchecked(String login, boolean reauth);
    }

    interface ViewListener {
        void onCompleted(List<AddressViewModel> views);
    }

    interface Supplier<T> {
        /**
         * This Supplier is this interface's own type, not java.util.function.Supplier, and it
         * yields an ObservableFuture; executeCommand takes one of these.
         */
        ObservableFuture<T> get();
    }

    interface LogoutListener {
        /**
         * logoutAll passes a lambda of this type that ignores both arguments and only re-enters
         * the loop.
         */
        void onLogout(MailboxProfile currentProfile, boolean reset);
    }

    /**
     * A screen that follows the accounts: it hears when the list of accounts changes and which
     * profile became the current one.
     */
    interface SimpleAction {
        /**
         * onAccountsChanged carries nothing, while onProfileTapped names the profile.
         */
        void onAccountsChanged();

        void onProfileTapped(MailboxProfile profile);
    }

    /**
     * The senders of the letters to be marked as spam that stand in the address book; empty when
     * none does.
     */
    interface StringsListener {
        void onEmailsLoaded(Collection<String> emails);
    }

    interface StringsCompletionListener {
        void onCompleted(List<String> names);
    }

    interface StringListener {
        void onResult(String result);
    }

    interface AdParamsListener {
        void onParams(AdvertisingParameters params);
    }

    interface AttachMoneyListener {
        void onError();

        void onSuccess(List<AttachMoney> money);
    }

    interface FileResultListener {
        void onFileReady(File file);

        void onError();
    }

    interface FilterListener {
        void onFilter(Filter filter);

        void onError();
    }

    interface FiltersListener {
        void onError();

        void onSuccess(List<Filter> filters);
    }

    interface FoldersListener {
        void onError();

        void onSuccess(List<MailBoxFolder> result);
    }

    interface TextSuccessListener {
        void onSuccess(String text);
    }

    interface IdsListener {
        void onSuccess(List<Integer> ids);
    }

    interface ThumbnailsListener {
        void onSuccess(ArrayList<ThumbnailViewModel> models);
    }

    interface ContentReceiver {
        void onContent(MailMessageContent content);
    }

    interface FilterAccessorListener {
        void onError();

        void onSuccess(FilterAccessor result);
    }

    interface AdContentListener {
        void onError();

        void onSuccess(AdvertisingContent<?> content);
    }

    interface AdStatisticListener {
        void onResult(AdStatisticResult result);

        void onError();
    }

    interface AttachScalesListener {
        void onScalesCalculated(CalcImageAttachSizes.AttachScalesData result);

        void onError();
    }
}
