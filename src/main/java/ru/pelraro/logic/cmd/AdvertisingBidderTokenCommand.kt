/*
 * A command that fetches the ads SDK bidder token on the executor named "ADVERTISING" and returns
 * an empty string when the SDK gives none.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import com.facebook.ads.BidderTokenProvider
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorProvider

class AdvertisingBidderTokenCommand(context: Context) : Command<Void, String>(null) {
    /**
     * Only the application context is kept, so the command holds no reference to the caller's
     * possibly shorter-lived context.
     */
    private val appContext = context.applicationContext

    override fun selectCodeExecutor(selector: ExecutorProvider): CommandExecutor {
        return selector.getExecutor("ADVERTISING")
    }

    override fun onExecute(selector: ExecutorProvider): String {
        return BidderTokenProvider.getBidderToken(appContext) ?: ""
    }
}
