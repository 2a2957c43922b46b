/*
 * Keeps one in-memory map, read and written only by synchronized methods. It maps each account
 * (the empty string for none) to its shown pushes' data, keyed in insertion order by message id
 * or, without one, by push type. Each push is posted under a null tag with the hash of that key as
 * its id, so clearing, rebuilding and refreshing reach the notification from the key alone. A
 * letter change runs in two steps: updatePushes edits the stored rows on the calling thread, then
 * rebuild applies UpdatePushesCommand's answer on the main thread.
 */
package ru.pelraro.util.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.my.mail.R;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import ru.pelraro.callerident.NotificationParams;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.PushConfigurationType;
import ru.pelraro.data.cmd.database.ChangeFolderInPushCommand;
import ru.pelraro.data.cmd.database.DatabaseCommand;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderFactory;
import ru.pelraro.logic.navigation.restoreauth.ReturnParams;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;

/**
 * The application's notification handler: shows a notification for each received push message,
 * built from the message's own fields (its account, title, text, letter, folder, thread and URL),
 * keeps the shown ones per account and clears them by account, folder, thread or letter. A tap
 * opens the push's URL through PushUrlReceiver, or else the mailbox at the push's letter (the
 * SHOW_PUSH_MESSAGE_IN_FOLDER action that RouterActivity hands to the main screen, with the
 * letter's header). With the
 * application settings' notifications switched off (PushSettingsActivity's "push") no push shows;
 * with their sound switched off (SoundSettingsActivity's switch) pushes show silently.
 * A shown new-mail push (one with its letter's id) is kept as its NewMailPush row; when the app
 * reads, moves or deletes the letter the row goes or takes the new folder (ChangeFolderInPushCommand),
 * and UpdatePushesCommand's answer rebuilds the account's notifications.
 */
public class NotificationHandlerImpl implements NotificationHandler {

    /**
     * Keys of the push data map; any of them may be absent from a given push.
     */
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_TITLE = "title";
    public static final String KEY_TEXT = "text";
    public static final String KEY_MESSAGE_ID = "msg_id";
    public static final String KEY_FOLDER_ID = "folder_id";
    public static final String KEY_THREAD_ID = "thread_id";
    public static final String KEY_URL = "url";
    /** The letter's sender, as an address. */
    public static final String KEY_FROM = "from";
    /**
     * A missing notification switch falls back to the push_preference_default resource; a missing
     * sound switch falls back to true.
     */
    static final String KEY_NOTIFICATIONS_SETTING = "push";
    static final String KEY_SOUND_SETTING = "prefs_key_notification_sound";

    /**
     * Error and caller notifications use their own tags, which keep them apart from the untagged
     * push notifications even when a key's hash equals 1 or 2.
     */
    static final String TAG_ERROR = "error";
    static final String TAG_CALLER = "caller";
    static final int ID_ERROR = 1;
    static final int ID_CALLER = 2;

    private final Context context;
    private final BaseNotificationHandler notificationHandler;
    /**
     * Account → push key → push data. The map lives in memory only, so after the process restarts
     * it starts empty.
     */
    private final Map<String, Map<String, Map<String, String>>> shown = new HashMap<>();

    public NotificationHandlerImpl(Context context, BaseNotificationHandler notificationHandler) {
        this.context = context.getApplicationContext();
        this.notificationHandler = notificationHandler;
    }

    @Override
    public synchronized void showPushNotification(Map<String, String> data) {
        // The switch is read on every push, so turning it off takes effect with the next one.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_NOTIFICATIONS_SETTING,
                context.getResources().getBoolean(R.bool.push_preference_default))) {
            return;
        }
        String title = data.get(KEY_TITLE);
        String text = data.get(KEY_TEXT);
        // A push with neither title nor text is dropped. One of them is enough, because post falls
        // back to the app name for a missing title.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) {
            return;
        }
        // accountOf turns a missing account into "". Such pushes share one map entry and go to the
        // info channel.
        String account = accountOf(data);
        // A sender whose notifications the account turned off (the contact card's mute) shows none.
        if (data.get(KEY_FROM) != null && CommonDataManager.from(context).hasNotificationFilter(account, data.get(KEY_FROM))) {
            return;
        }
        Map<String, Map<String, String>> ofAccount = shown.get(account);
        if (ofAccount == null) {
            ofAccount = new LinkedHashMap<>();
            shown.put(account, ofAccount);
        }
        // The data is copied, so rebuild can change the stored folder without touching the
        // caller's map. A second push with the same key replaces the first and, because the id is
        // the key's hash, updates the same notification.
        ofAccount.put(keyOf(data), new HashMap<>(data));
        post(account, data);
        String messageId = data.get(KEY_MESSAGE_ID);
        // Only a push with both a letter id and an account gets a row. The count query keeps one
        // row per message and profile, so a repeated push adds none. SelectArg binds the values as
        // query arguments.
        if (!TextUtils.isEmpty(messageId) && !account.isEmpty()) {
            try {
                Dao<NewMailPush, Integer> pushes = pushDao();
                if (pushes.queryBuilder().where().eq(NewMailPush.COL_NAME_MESSAGE_ID, new SelectArg(messageId))
                        .and().eq(NewMailPush.COL_NAME_PROFILE_ID, new SelectArg(account)).countOf() == 0) {
                    String folderId = data.get(KEY_FOLDER_ID);
                    // A missing folder is stored as 0. A non-numeric one throws
                    // NumberFormatException, after the notification has already been posted.
                    pushes.create(new NewMailPush(messageId, account, TextUtils.isEmpty(folderId) ? 0L : Long.parseLong(folderId)));
                }
            } catch (SQLException e) {
                // Wraps the failure unchecked; by this point the notification is already shown and
                // tracked in the map.
                throw new IllegalStateException("Can't keep the push", e);
            }
        }
    }

    private Dao<NewMailPush, Integer> pushDao() throws SQLException {
        return OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(NewMailPush.class);
    }

    /**
     * Not synchronized: the database work runs on the caller's thread, and the map is touched only
     * later, through rebuild.
     */
    @Override
    public void updatePushes(String account, Collection<String> messageIds, Long folderTo) {
        List<NewMailPush> deleted = new ArrayList<>();
        try {
            // Rows of this account whose message id is among the given ones; ids without a row are
            // ignored.
            List<NewMailPush> rows = pushDao().queryBuilder().where().eq(NewMailPush.COL_NAME_PROFILE_ID, new SelectArg(account))
                    .and().in(NewMailPush.COL_NAME_MESSAGE_ID, DatabaseCommand.selectArgs(messageIds)).query();
            // Nothing stored for these letters, so no command runs and the notifications stay as
            // they are.
            if (rows.isEmpty()) {
                return;
            }
            // A null folderTo means the letters were read or deleted. Their rows are deleted in
            // one call and passed on as the deleted list.
            if (folderTo == null) {
                pushDao().delete(rows);
                deleted.addAll(rows);
            } else {
                for (NewMailPush row : rows) {
                    // Moves run one at a time, and getOrThrow blocks the calling thread until each
                    // is stored.
                    new ChangeFolderInPushCommand(context, new MovePush(row.getMessageId(), account, folderTo))
                            .execute(new DefaultExecutorProvider()).getOrThrow();
                }
            }
        } catch (SQLException | InterruptedException | ExecutionException e) {
            throw new IllegalStateException("Can't update the pushes", e);
        }
        // A missing list of push types becomes an empty list, so the command always gets one.
        List<PushConfigurationType> pushTypes = ConfigurationRepository.from(context).getConfiguration().getPushTypes();
        UpdatePushesCommand update = new UpdatePushesCommand(pushTypes == null ? new ArrayList<>() : pushTypes,
                context, account, deleted);
        // The answer arrives on the main thread. Errors and cancellation are ignored, leaving the
        // shown notifications as they were.
        update.execute(new DefaultExecutorProvider()).observe(Schedulers.mainThread(), new ObservableFuture.Observer<Object>() {
            @Override
            public void onDone(Object result) {
                rebuild(account, update.getDeletedEntities(), update.getPushes());
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onCancelled() {
            }
        });
    }

    /**
     * The account's notifications from UpdatePushesCommand's answer: a removed push's goes, a kept
     * one shows again with its row's folder.
     */
    private synchronized void rebuild(String account, List<Entity.NotificationData> removed, List<Entity.NotificationData> kept) {
        // With nothing tracked for the account, for instance after a restart emptied the map,
        // nothing is cancelled or reposted.
        Map<String, Map<String, String>> ofAccount = shown.get(account);
        if (ofAccount == null) {
            return;
        }
        for (Entity.NotificationData push : removed) {
            // Only tracked entries are cancelled. The id is the message id's hash, which matches
            // post, because keyOf returns the message id whenever a push has one.
            if (ofAccount.remove(push.getPush().getMessageId()) != null) {
                notificationHandler.cancel(null, push.getPush().getMessageId().hashCode());
            }
        }
        for (Entity.NotificationData push : kept) {
            Map<String, String> data = ofAccount.get(push.getPush().getMessageId());
            if (data != null) {
                // The row's folder replaces the one the push carried, so a tap opens the letter
                // where it now lies. post then replaces the notification under the same id.
                data.put(KEY_FOLDER_ID, String.valueOf(push.getPush().getFolderId()));
                post(account, data);
            }
        }
    }

    private static String accountOf(Map<String, String> data) {
        String account = data.get(KEY_ACCOUNT);
        return account == null ? "" : account;
    }

    private static String keyOf(Map<String, String> data) {
        String messageId = data.get(KEY_MESSAGE_ID);
        // Without a message id the key is the push type. If the type is missing too,
        // String.valueOf gives "null", so all such pushes share one key and one notification.
        return messageId != null ? messageId : String.valueOf(data.get(ProcessPushMessageInServiceListener.KEY_TYPE));
    }

    /**
     * An account-less push goes to the shared info channel. Otherwise the account's channel is
     * created on each post, which is a no-op once it exists.
     */
    private String channelOf(String account) {
        NotificationChannels channels = NotificationChannelsCompat.from(context);
        if (account.isEmpty()) {
            channels.initInfoChannel();
            return channels.getInfoChannelId();
        }
        channels.initUserChannels(Collections.singleton(account));
        return NotificationChannelsCompat.CHANNEL_USER_PREFIX + account;
    }

    private void post(String account, Map<String, String> data) {
        int id = keyOf(data).hashCode();
        String title = data.get(KEY_TITLE);
        // The sound switch is read at every post, so refreshNotification applies a changed setting
        // to all shown pushes.
        NotificationCompat.Builder builder = notificationHandler.newBuilder(channelOf(account))
                .setContentTitle(TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title)
                .setContentText(data.get(KEY_TEXT))
                .setContentIntent(contentIntent(id, data))
                .setSilent(!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_SOUND_SETTING, true));
        // The account is shown as sub text only when there is one.
        if (!account.isEmpty()) {
            builder.setSubText(account);
        }
        // Under no tag: PushUrlReceiver closes the tapped notification by its id alone.
        notificationHandler.show(null, id, builder.build());
    }

    private PendingIntent contentIntent(int id, Map<String, String> data) {
        String url = data.get(KEY_URL);
        // With a URL, a tap is a broadcast to PushUrlReceiver carrying this notification's id, so
        // the receiver can close it. Using the id as request code gives each notification its own
        // pending intent.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context.getString(R.string.action_open_push_url))
                    .setClass(context, PushUrlReceiver.class)
                    .putExtra(PushUrlReceiver.EXTRA_PUSH_URL, url)
                    .putExtra(PushUrlReceiver.EXTRA_AUTO_CLOSE_NOTIFICATION_ID, id)
                    .putExtra(PushUrlReceiver.EXTRA_PUSH_MESSAGE_TYPE, data.get(ProcessPushMessageInServiceListener.KEY_TYPE));
            return notificationHandler.broadcastIntent(id, intent);
        }
        // Without a URL, a tap starts an activity, restricted to this package. NEW_TASK is set
        // because the start does not come from an activity. The letter's header is built from the
        // push fields.
        Intent intent = new Intent(context.getString(R.string.action_show_push_message_in_folder))
                .setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("extra_mail_header_info", (Parcelable) HeaderFactory.createMailHeader(letterOf(data)));
        return notificationHandler.activityIntent(id, intent);
    }

    /**
     * The letter a push tells of, as far as its fields go (a missing folder is the inbox, 0).
     */
    private static MailMessage letterOf(Map<String, String> data) {
        MailMessage letter = new MailMessage();
        letter.setId(data.get(KEY_MESSAGE_ID));
        letter.setAccountName(data.get(KEY_ACCOUNT));
        String folderId = data.get(KEY_FOLDER_ID);
        // Folder parsing follows the same rule as the stored row: empty or missing gives 0.
        letter.setFolderId(TextUtils.isEmpty(folderId) ? 0L : Long.parseLong(folderId));
        // The push's title fills the sender and its text fills the subject.
        letter.setFrom(data.get(KEY_TITLE));
        letter.setSubject(data.get(KEY_TEXT));
        letter.setUnread(true);
        return letter;
    }

    private static boolean matches(Map<String, String> data, ClearNotificationParams params) {
        // Precedence: message ids first, then thread, then folder, otherwise every push of the
        // account. For example, params with thread t1 and folder 5 clear the pushes of thread t1
        // in any folder.
        if (params.getMessageIds() != null && !params.getMessageIds().isEmpty()) {
            return params.getMessageIds().contains(data.get(KEY_MESSAGE_ID));
        }
        if (params.getThreadId() != null) {
            return params.getThreadId().equals(data.get(KEY_THREAD_ID));
        }
        if (params.getFolderId() != null) {
            // Compared as strings: folder 5 matches "5" but not "05".
            return String.valueOf(params.getFolderId()).equals(data.get(KEY_FOLDER_ID));
        }
        return true;
    }

    @Override
    public synchronized void clearNotification(ClearNotificationParams params) {
        // A null account becomes "", matching accountOf, so account-less pushes can be cleared.
        String account = params.getAccount() == null ? "" : params.getAccount();
        Map<String, Map<String, String>> ofAccount = shown.get(account);
        if (ofAccount == null) {
            return;
        }
        // Iterates over a copy of the keys, because removing from the live key set inside the loop
        // would throw ConcurrentModificationException.
        for (String key : new ArrayList<>(ofAccount.keySet())) {
            if (matches(ofAccount.get(key), params)) {
                ofAccount.remove(key);
                notificationHandler.cancel(null, key.hashCode());
            }
        }
    }

    @Override
    public void clearErrorNotification(String profileId) {
        // The profile in the tag gives each profile its own error notification, while all of them
        // share id 1.
        notificationHandler.cancel(TAG_ERROR + profileId, ID_ERROR);
    }

    @Override
    public void closeNotificationWithSmartReply(String account, String messageId) {
        // Clears the letter's notification only if its push is tracked in the map.
        clearNotification(new ClearNotificationParams.Builder(account).setMessageIds(messageId).build());
    }

    @Override
    public synchronized void refreshNotification() {
        // Reposts every tracked push from its stored data; no rows are added.
        for (Map.Entry<String, Map<String, Map<String, String>>> ofAccount : shown.entrySet()) {
            for (Map<String, String> data : ofAccount.getValue().values()) {
                post(ofAccount.getKey(), data);
            }
        }
    }

    @Override
    public void showCallerNotification(NotificationParams params) {
        NotificationChannels channels = NotificationChannelsCompat.from(context);
        channels.initCallerInfoChannel();
        // Showing again under the same tag and id replaces the one caller notification.
        notificationHandler.show(TAG_CALLER, ID_CALLER, notificationHandler
                .newBuilder(NotificationChannelsCompat.CHANNEL_CALLER_INFO)
                .setContentTitle(context.getString(R.string.app_name))
                .build());
    }

    @Override
    public void clearCallerNotification() {
        notificationHandler.cancel(TAG_CALLER, ID_CALLER);
    }

    @Override
    public void showRestoreAuthFlowNotification(long secondsFromRequest, ReturnParams params) {
        // Shares an id with an earlier notification whose params have the same name, so it
        // replaces that one.
        int id = params.getName().hashCode();
        // NEW_TASK is needed because the activity is started from a notification, outside any
        // activity.
        Intent intent = params.createIntentFromNotification(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationChannels channels = NotificationChannelsCompat.from(context);
        channels.initInfoChannel();
        notificationHandler.show("", id, notificationHandler.newBuilder(channels.getInfoChannelId())
                .setContentTitle(context.getString(params.getNotificationTitleId()))
                .setContentText(context.getString(params.getNotificationTextId()))
                .setContentIntent(notificationHandler.activityIntent(id, intent))
                .build());
    }
}
