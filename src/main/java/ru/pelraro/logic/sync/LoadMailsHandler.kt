package ru.pelraro.logic.sync

import ru.pelraro.logic.cmd.CommandGroup
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.mailbox.cmd.CommandStatus

/**
 * Loads a page of a folder's mails for a sync: it adds the commands that do it to the group it is
 * given, and tells the callback the status they end with.
 */
interface LoadMailsHandler {
    fun loadMails(params: LoadMailsParams<Long>, commandGroup: CommandGroup, callback: LoadMailsCallback)
}

/**
 * Told the status a mail load ended with.
 */
interface LoadMailsCallback {
    fun onComplete(status: CommandStatus<*>)
}
