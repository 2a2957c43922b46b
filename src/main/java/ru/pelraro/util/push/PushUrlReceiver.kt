/*
 * Handles the broadcast sent when the URL of a push notification is opened. It first reports the
 * click to analytics, then passes the URL to AwaitCommand, which runs through the located
 * RequestArbiter. goAsync keeps the broadcast alive until AwaitCommand calls finish on the pending
 * result. AwaitCommand resolves the URL with ContactFilterNavigator, closes the notification the
 * click came from, copies the forwarded extras into the navigation request and executes it.
 */
package ru.pelraro.util.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import com.my.mail.R
import java.util.concurrent.TimeUnit
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.logic.navigation.ContactFilterNavigator
import ru.pelraro.logic.navigation.executor.ContextNavigationRequest
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

class PushUrlReceiver : BroadcastReceiver() {

    companion object {
        const val EXTRA_PUSH_URL = "push_url"
        const val EXTRA_PROMOTE_PUSH_TYPE = "type"
        const val EXTRA_AUTO_CLOSE_NOTIFICATION_ID = "auto_close_notificationId"
        const val EXTRA_INTENT_EXTRAS = "intent_extras"
        const val EXTRA_PUSH_MESSAGE_TYPE = "push_message_type"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // An intent with any other action is ignored, and so is one that carries no push URL.
        if (context.getString(R.string.action_open_push_url) == intent.action) {
            intent.getStringExtra(EXTRA_PUSH_URL)?.let { url ->
                if (intent.hasExtra(EXTRA_PUSH_MESSAGE_TYPE)) {
                    intent.getStringExtra(EXTRA_PUSH_MESSAGE_TYPE)?.let {
                        MailAppDependencies.analytics(context).onClickPushMessageReceivedAnalytics(it)
                    }
                } else if (intent.hasExtra(EXTRA_PROMOTE_PUSH_TYPE)) {
                    intent.getStringExtra(EXTRA_PROMOTE_PUSH_TYPE)?.let {
                        MailAppDependencies.analytics(context).sendPromotePushOpened(it)
                    }
                }
                // If the intent has no notification id, the id becomes -1, and
                // closeNotificationWithCheck then has nothing to cancel.
                AwaitCommand(
                    context, goAsync(), Params(url, intent.getIntExtra(EXTRA_AUTO_CLOSE_NOTIFICATION_ID, -1)), intent.getBundleExtra(EXTRA_INTENT_EXTRAS)).execute(Locator.locate(context, RequestArbiter::class.java))
            }
        }
    }

    @LogConfig(logTag = "PromoPushUrlReceiverAwaitCommand")
    private class AwaitCommand(
        private val context: Context,
        private val pendingResult: PendingResult,
        params: Params,
        private val intentExtras: Bundle?) : Command<Params, Void?>(params) {

        companion object {
            private val LOG = Log.getLog(AwaitCommand::class.java)
        }

        /**
         * Waits at most 8 seconds for the navigator. A timeout or any other exception is logged
         * and skips closing the notification and navigating. Because the exception is caught,
         * finish is still reached and the broadcast is released.
         */
        override fun onExecute(executorSelector: ExecutorProvider): Void? {
            try {
                val c1 = ContextNavigationRequest(context)
                val navigator = Locator.from(context).locate(ContactFilterNavigator::class.java)
                val result = navigator.navigate(params.url)
                    .getOrThrow(8, TimeUnit.SECONDS)
                closeNotificationWithCheck()
                // The extras are merged only after navigation resolves. The request is executed
                // only when the navigator's result is non-null.
                intentExtras?.let {
                    c1.arguments.putAll(it)
                }
                result?.execute(c1)
            } catch (e: Exception) {
                LOG.e("Exception while awaiting navigator trying to find the path", e)
            }
            pendingResult.finish()
            return null
        }

        override fun selectCodeExecutor(executorSelector: ExecutorProvider): CommandExecutor = executorSelector.defaultExecutor

        private fun closeNotificationWithCheck() {
            // -1 is the value onReceive uses when the intent has no id, so no cancel happens in
            // that case.
            if (params.notificationId != -1) {
                NotificationManagerCompat.from(context).cancel(params.notificationId)
                // Collapse the notification shade
                try {
                    // The system may refuse the shade-collapse broadcast with a SecurityException.
                    // That error is only logged, and the notification stays cancelled.
                    context.sendBroadcast(Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"))
                } catch (e: SecurityException) {
                    LOG.e("Unable to collapse the notification shade", e)
                }
            }
        }
    }

    data class Params(val url: String, val notificationId: Int)
}
