/*
 * Provides shared helpers for builders that turn a SendMessageInfo into an Android notification;
 * subclasses implement build and call these pieces. The subtext helper tokenizes the To, Cc and
 * Bcc strings as RFC 822 address lists. It shows the first address plus a localized count of the
 * rest and joins that with the subject, or a placeholder, into one HTML-formatted line. Other
 * helpers attach action buttons to both the phone notification and its wearable extender, choose
 * the base action set by send type, and build the one-shot intent that opens the app's access
 * check for an account.
 */
package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.mailapp.SplashScreenActivity;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

abstract class SendMessageNotificationBuilderBase implements Serializable {

    private static final long serialVersionUID = -2268530839664732575L;

    /**
     * Fields are read in the order To, then Cc, then Bcc, so the first address shown in the
     * subtext comes from To whenever To yields one. Addresses repeated across fields are kept and
     * counted.
     */
    private List<String> collectRecipients(SendMessageInfo sendParams) {
        List<String> recipients = new ArrayList<>();
        if (!TextUtils.isEmpty(sendParams.getTo())) {
            recipients.addAll(parseAddresses(sendParams.getTo()));
        }
        if (!TextUtils.isEmpty(sendParams.getCc())) {
            recipients.addAll(parseAddresses(sendParams.getCc()));
        }
        if (!TextUtils.isEmpty(sendParams.getBcc())) {
            recipients.addAll(parseAddresses(sendParams.getBcc()));
        }
        return recipients;
    }

    /**
     * Only tokens whose getName() is non-null are kept, and for those the address part is what
     * gets added. The empty check repeats the one the caller already makes.
     */
    private List<String> parseAddresses(String value) {
        List<String> recipient = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            for (Rfc822Token t : Rfc822Tokenizer.tokenize(value)) {
                if (t.getName() != null) {
                    recipient.add(t.getAddress());
                }
            }
        }
        return recipient;
    }

    void addActionsToBuilder(Context context,
                             NotificationType type,
                             SendMessageInfo sendParams,
                             NotificationCompat.Builder builder,
                             List<NotificationAction> actions,
                             int version) {
        // Each action is created twice, once for the phone builder and once for the wearable
        // extender, so the two get separate action instances.
        NotificationCompat.WearableExtender wearableExtender = new NotificationCompat.WearableExtender();
        for (NotificationAction action : actions) {
            builder.addAction(action.create(context, sendParams, type, version));
            wearableExtender.addAction(action.create(context, sendParams, type, version));
        }
        builder.extend(wearableExtender);
    }

    /**
     * Stores Integer.MAX_VALUE minus the given value as the notification time and hides the time
     * display. A larger when gives a smaller stored value; for example, when = 10 stores
     * 2147483637.
     */
    void addTimeToNotification(NotificationCompat.Builder builder, long when) {
        builder.setWhen(Integer.MAX_VALUE - when);
        builder.setShowWhen(false);
    }

    PendingIntent createOnNoAuthIntent(Context context, String login) {
        // The request code is login.hashCode(), so each login gets its own PendingIntent. A repeat
        // call for the same login replaces the extras (FLAG_UPDATE_CURRENT), and FLAG_ONE_SHOT
        // lets the intent fire once. A null login throws.
        return PendingIntent.getActivity(context,
                login.hashCode(),
                SplashScreenActivity.createIntent(context).setAction("check_access")
                        .putExtra("account_login", login)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setPackage(context.getPackageName()),
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * REDIRECT messages get plain CANCEL, and every other type gets CANCEL_WITH_EDIT. The list is
     * returned as a mutable ArrayList so callers can append further actions.
     */
    ArrayList<NotificationAction> getBaseActions(SendMessageInfo sendParams) {
        ArrayList<NotificationAction> buttons = new ArrayList<>();
        if (sendParams.getSendMessageType() == SendMessageType.REDIRECT) {
            buttons.add(NotificationAction.CANCEL);
        } else {
            buttons.add(NotificationAction.CANCEL_WITH_EDIT);
        }
        return buttons;
    }

    /**
     * Example: To "A <a@x>, B <b@x>" and Cc "C <c@x>" give "a@x" followed by the and_more string
     * filled with "2". An empty subject is replaced by a localized placeholder. Both parts are
     * HTML-escaped before they go into the markup format string, so characters such as < or & in
     * them can't alter the parsed HTML.
     */
    CharSequence getNotificationSubText(Context context, SendMessageInfo sendParams) {
        List<String> collectedRecipient = collectRecipients(sendParams);
        String subject = sendParams.getSubject();
        String recipients = "";
        if (collectedRecipient.size() > 0) {
            recipients += collectedRecipient.get(0);
        }
        if (collectedRecipient.size() > 1) {
            recipients += " " + context.getString(R.string.and_more, String.valueOf(collectedRecipient.size() - 1));
        }
        if (TextUtils.isEmpty(subject)) {
            subject = context.getString(R.string.mailbox_mailmessage_empty_subject);
        }
        return Html.fromHtml(context.getString(R.string.notification_multiple_line,
                TextUtils.htmlEncode(recipients),
                TextUtils.htmlEncode(subject)));
    }

    /**
     * Implementations receive the same version argument that addActionsToBuilder forwards to each
     * action's create call.
     */
    abstract Notification build(Context context, NotificationType type, SendMessageInfo sendParams, SendMessageNotificationParams notificationParams, int version);
}
