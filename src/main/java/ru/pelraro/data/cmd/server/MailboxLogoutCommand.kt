package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.arbiter.LogoutCommandSelector
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.AccountParams
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Ends the profile's session on the server. Logouts run one at a time on the logout executor: one
 * asked for while another runs is cancelled.
 */
@UrlPath(pathSegments = ["api", "v1", "user", "logout"])
@LogConfig(logLevel = Level.D, logTag = "MailboxLogoutCommand")
class MailboxLogoutCommand(context: Context, profile: MailboxProfile) :
    PostServerRequest<AccountParams, Unit>(context, AccountParams(profile.login)) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response) = Unit

    override fun selectCodeExecutor(executorProvider: ExecutorProvider): CommandExecutor =
        LogoutCommandSelector().getExecutor("LOGOUT")
}
