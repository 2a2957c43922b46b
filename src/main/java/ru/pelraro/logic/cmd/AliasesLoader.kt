/*
 * Loads a login's mail aliases from the server and stores them in the database. The constructor
 * queues LoadAliasesCommand. When that command ends with an OK status, onExecuteCommand queues
 * UpdateAliasesInDb with the returned list. On any other status nothing more is queued and the
 * result is passed back unchanged.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import org.json.JSONException
import ru.pelraro.data.cmd.database.UpdateAliasesInDb
import ru.pelraro.data.cmd.server.LoadAliasesCommand
import ru.pelraro.data.entities.Alias
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.EmailServerApi
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.serverapi.ServerSession
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "AliasesLoader")
class AliasesLoader(context: Context, login: String, folderState: String) : EmailServerApi(context, LoadAliasesCommand::class.java, login, folderState) {

    init {
        addCommand(LoadAliasesCommand(mContext, ServerCommandEmailParams(login, folderState)))
    }

    @Throws(JSONException::class)
    override fun <T> onExecuteCommand(cmd: Command<*, T>, selector: ExecutorProvider): T {
        val result: T = super.onExecuteCommand(cmd, selector)
        if (cmd is LoadAliasesCommand && NetworkCommand.statusOK(result)) {
            LOG.d("Requesting aliases OK, saving it to database...")
            // The cast depends on the check above: the command is LoadAliasesCommand and statusOK
            // accepted its result, whose data is the alias list.
            val aliases = (result as CommandStatus.OK<List<Alias>>).data
            if (aliases.isEmpty()) {
                LOG.d("Result list is empty so aliases will be cleared for $login")
            }
            // An empty list is passed on too, not skipped. The log line above marks this case as
            // clearing the login's aliases.
            addCommand(UpdateAliasesInDb(context, UpdateAliasesInDb.Params(login, aliases)))
        }
        return result
    }

    companion object {
        private val LOG = Log.getLog(AliasesLoader::class.java)
    }

}
