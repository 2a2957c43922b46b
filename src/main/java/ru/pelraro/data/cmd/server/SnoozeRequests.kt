package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONObject
import ru.pelraro.logic.cmd.reminder.SyncSnoozedMessagesCommandGroup.RollbackParam
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.login
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HttpMethod
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.Param
import ru.pelraro.network.UrlPath
import ru.pelraro.serverapi.AccountParams
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.serverapi.PostServerRequest

/**
 * A letter's snooze change told to the server; a letter the server lacks answers
 * MESSAGE_NOT_EXIST, a date it refuses ERROR_DATE_RANGE, so the change can be rolled back.
 */
abstract class SnoozeRequest<P : AccountParams>(context: Context, params: P) : PostServerRequest<P, Void?>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): Void? = null

    override fun getCustomDelegate(): CustomDelegate = SnoozeErrorDelegate()

    private inner class SnoozeErrorDelegate : ServerCustomDelegate() {
        override fun onBadRequest(json: JSONObject?): CommandStatus<*> = when {
            json?.optString("id") == "not_exists" -> MailCommandStatus.MESSAGE_NOT_EXIST()
            json?.has("date") == true -> MailCommandStatus.ERROR_DATE_RANGE()
            else -> super.onBadRequest(json)
        }
    }
}

/**
 * Takes a letter's snooze away on the server (path messages/snooze/remove).
 */
@UrlPath(pathSegments = ["api", "v1", "messages", "snooze", "remove"])
class RemoveSnoozeRequest(context: Context, params: Params) : SnoozeRequest<RemoveSnoozeRequest.Params>(context, params) {

    class Params(mailboxContext: MailboxContext,
                 @Param(name = "id", method = HttpMethod.POST) override val mailId: String,
                 override val prevSnoozeDate: Long) : AccountParams(mailboxContext.login), RollbackParam
}

/**
 * Snoozes a letter on the server until the date (milliseconds, as stored; path messages/snooze).
 */
@UrlPath(pathSegments = ["api", "v1", "messages", "snooze"])
class UpdateSnoozeRequest(context: Context, params: Params) : SnoozeRequest<UpdateSnoozeRequest.Params>(context, params) {

    class Params(login: String,
                 val accessToken: String?,
                 @Param(name = "id", method = HttpMethod.POST) override val mailId: String,
                 @Param(name = "date", method = HttpMethod.POST) val date: Long,
                 override val prevSnoozeDate: Long) : AccountParams(login), RollbackParam
}
