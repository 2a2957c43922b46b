/*
 * Queues one PushAuthInfoRequest per mailbox profile and records an auth type for each login. The
 * init block adds the requests and makes the group result the shared authTypes map.
 * onExecuteCommand fills that map after each request runs.
 */
package ru.pelraro.logic.auth

import android.content.Context
import ru.pelraro.auth.request.AuthType
import ru.pelraro.auth.request.PushAuthInfoRequest
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup as CommandGroup2
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.network.NetworkCommand

class AccountAuthTypeCommand(profileList: List<MailboxProfile>, context: Context) : CommandGroup2<Map<String, AccountAuthType>>() {

    private val authTypes = mutableMapOf<String, AccountAuthType>()

    init {
        profileList.forEach { addCommand(PushAuthInfoRequest(context, PushAuthInfoRequest.Params(it.login))) }
        // The result refers to the same mutable map, so entries added later show up in the group's
        // result.
        result = authTypes
    }

    override fun <Data> onExecuteCommand(cmd: Command<*, Data>, executorProvider: ExecutorProvider): Data {
        val result = super.onExecuteCommand(cmd, executorProvider)
        // This cast relies on init adding only PushAuthInfoRequest commands.
        val pushAuthInfoRequest = cmd as PushAuthInfoRequest
        val params = pushAuthInfoRequest.params
        val login = params.login
        // This default is set first, so failed or unsupported requests stay ACCOUNT_UNSUPPORTED. A
        // duplicate login overwrites the earlier entry.
        authTypes[login] = AccountAuthType.ACCOUNT_UNSUPPORTED
        if (NetworkCommand.statusOK(result)) {
            val data = (result as CommandStatus.OK<*>).data as PushAuthInfoRequest.Result
            if (data.isSupported && data.isAvailable) {
                // Any auth type other than PASSWORD maps to SMS.
                authTypes[login] = if (data.authType == AuthType.PASSWORD) {
                    AccountAuthType.PASSWORD
                } else {
                    AccountAuthType.SMS
                }
            }
        }
        return result
    }
}
