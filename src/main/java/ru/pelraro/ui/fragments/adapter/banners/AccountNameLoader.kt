/*
 * Runs AdvertisingBidderTokenCommand through the data manager and caches the string it returns.
 * The value reaches the caller through AccountNameCallback, either at once from the cache or when
 * the command finishes.
 */
package ru.pelraro.ui.fragments.adapter.banners

import android.content.Context
import ru.pelraro.logic.cmd.AdvertisingBidderTokenCommand
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandListener

class AccountNameLoader(context: Context, private val dataManager: CommonDataManager) {

    /**
     * Only the application context is kept, and it is what the command receives.
     */
    private val appContext = context.applicationContext

    private var accountName: String? = null

    interface AccountNameCallback {
        fun onAccountName(accountName: String?)
    }

    // The loaded value is cached; a non-string result leaves it unset so the next call loads again.
    fun loadAccountName(listener: AccountNameCallback) {
        // Calls made before the first load finishes each start their own command.
        if (accountName == null) {
            dataManager.execute(AdvertisingBidderTokenCommand(appContext), object : CommandListener {
                override fun onCommandDone(command: Command<Any, Any>) {
                    // The listener is called even when the result is not a string. It then
                    // receives whatever accountName holds, which may be null.
                    if (command.result is String) {
                        accountName = command.result as String
                        if (accountName == null) {
                            accountName = ""
                        }
                    }
                    listener.onAccountName(accountName)
                }
            })
        } else {
            listener.onAccountName(accountName)
        }
    }

}
