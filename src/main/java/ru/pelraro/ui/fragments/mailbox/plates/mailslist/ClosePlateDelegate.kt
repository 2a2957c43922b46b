/*
 * Remembers for each account which payment plates the user closed, storing boolean flags in
 * LoopSharedPreferences, and answers whether a plate may still be shown. The enabled switch comes
 * from the mails-list payment plate config.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.util.LoopSharedPreferences
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ClosePlateDelegate")
internal class ClosePlateDelegate(context: Context, private val account: String) {

    companion object {
        private val LOG = Log.getLog(ClosePlateDelegate::class.java)
    }

    private val mailsListConfig = ConfigurationRepository.from(context).configuration.mailsListPaymentPlatesConfig

    private val preferences = LoopSharedPreferences.getInstance(context)

    /**
     * A plate is hidden if either its message or its thread was marked; a null thread id skips the
     * thread check.
     */
    fun canShowPlate(messageId: String, threadId: String?): Boolean {
        LOG.d("Checking if plate for message $messageId can be shown...")
        if (preferences.getBoolean(plateClosedKey(messageId), false)) {
            LOG.d("Plate has been closed before for this message!")
            return false
        }

        if (threadId != null && preferences.getBoolean(threadPlateClosedKey(threadId), false)) {
            LOG.d("Plate has been closed before for the whole thread!")
            return false
        }

        LOG.d("Yes, it can be shown!")
        return true
    }

    fun isEnabled(): Boolean = mailsListConfig.isEnabled()

    /**
     * The thread flag needs a non-blank thread id and a read message, so closing an unread
     * message's plate hides only that plate.
     */
    fun markPlateClosed(messageId: String, threadId: String?, isRead: Boolean) {
        preferences.edit().apply {
            putBoolean(plateClosedKey(messageId), true)
            if (threadId.isNullOrBlank().not() && isRead) {
                putBoolean(threadPlateClosedKey(threadId!!), true)
            }
        }.apply()
    }

    /**
     * Keys include the account, so account a and message 42 give plate_was_closed_a_42 and other
     * accounts are not affected.
     */
    private fun plateClosedKey(messageId: String) = "plate_was_closed_${account}_$messageId"

    private fun threadPlateClosedKey(threadId: String) = "plate_was_closed_for_thread_${account}_$threadId"
}
