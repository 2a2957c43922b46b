/*
 * Forwards an incoming intent to the screen that handles its action in the current mode, then
 * finishes. The mode is the isEmpty result of locating SessionCallbacks. IntentRouter picks the
 * first RouterTarget whose mode matches and whose string-resource actions include the intent's
 * action. That target then copies the intent onto its own activity.
 */
package ru.pelraro.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.my.mail.R
import ru.pelraro.portal.SessionCallbacks
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.utils.Locator

class RouterActivity : Activity() {
    private val router = IntentRouter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val portalMode = Locator.from(this).locate(SessionCallbacks::class.java).isEmpty
        val intent = router.resolve(intent, portalMode, this)
        // When no target matches, nothing is started and the activity is not finished here.
        if (intent != null) {
            startActivity(intent)
            finish()
        }
    }

    private class IntentRouter {
        /**
         * Each mode matches exactly one target (SLIDE_STACK for false, MAIL_PORTAL for true), so
         * at most one target passes. An intent with no action matches none.
         */
        fun resolve(intentSource: Intent, portalMode: Boolean, context: Context) = RouterTarget.values().filter { portalMode == it.isSupportedPortalMode()
                && intentSource.action != null && it.isSupportedAction(intentSource.action!!, context) }
                .firstOrNull()?.createIntentFrom(intentSource, context)
    }

    private enum class RouterTarget {
        SLIDE_STACK {
            private val supportedActionsRes = listOf(R.string.action_show_push_message_in_folder,
                    R.string.action_open_messages_folder,
                    R.string.action_open_meta_thread_folder)

            override val activityClass = SlideStackActivity::class.java

            override fun isSupportedPortalMode() = false

            override fun getSupportedActionsRes() = supportedActionsRes

        },
        MAIL_PORTAL {
            private val supportedActionsRes = listOf(R.string.action_show_push_message_in_folder,
                    R.string.action_open_messages_folder,
                    R.string.action_open_meta_thread_folder)

            override val activityClass = MailPortalActivity::class.java

            override fun isSupportedPortalMode() = true

            // Returns a fresh copy of the list on each call.
            override fun getSupportedActionsRes(): List<Int> = ArrayList<Int>().apply {
                addAll(supportedActionsRes)
            }
        };

        protected abstract val activityClass: Class<*>
        abstract fun isSupportedPortalMode(): Boolean
        protected abstract fun getSupportedActionsRes(): List<Int>

        /**
         * Each action id is resolved to a string with the context and compared to the action
         * exactly.
         */
        fun isSupportedAction(action: String, context: Context) = getSupportedActionsRes().any { context.getString(it) == action }


        /**
         * The new intent keeps the source's extras, action and flags but targets activityClass.
         */
        fun createIntentFrom(intent: Intent, context: Context) = Intent(context, activityClass)
                .putExtras(intent)
                .apply { setAction(intent.action) }
                .apply { setFlags(intent.flags) }
    }
}
