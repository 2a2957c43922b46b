/*
 * Sends a server request that changes a message's category, built from stored sync info, and turns
 * its outcome into this group's result. The result starts as NOT_EXECUTED and the request is
 * queued at construction. When the request runs, success or a missing message becomes OK, and any
 * other status is passed through unchanged.
 */
package ru.pelraro.logic.cmd.category

import android.content.Context
import ru.pelraro.data.cmd.server.ChangeMessageCategoryRequest
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup2
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.serverapi.MailCommandStatus

internal class ChangeCategoryCommand(
        private val context: Context,
        private val mailboxContext: MailboxContext,
        private val syncInfo: ChangeMailCategorySyncInfo
) : CommandGroup2() {
    init {
        setResult(CommandStatus.NOT_EXECUTED<Any>())
        enqueueRequest()
    }

    private fun enqueueRequest() {
        with(syncInfo) {
            // Only the profile of the given mailbox context goes into the request, wrapped in a
            // new BaseMailboxContext.
            val requestParams = ChangeMessageCategoryRequest.Params(BaseMailboxContext(mailboxContext.profile),
                    addFilter, categoryName, dropCategory, mailId)
            addCommand(ChangeMessageCategoryRequest(context, requestParams))
        }
    }

    override fun <R : Any?> onExecuteCommand(command: Command<*, R>, selector: ExecutorProvider): R {
        val result = super.onExecuteCommand(command, selector)

        // A message that no longer exists counts as success, so a category change for a deleted
        // message is not reported as a failure.
        when (command) {
            is ChangeMessageCategoryRequest -> if (result is CommandStatus.OK<*> ||
                    result is MailCommandStatus.MESSAGE_NOT_EXIST) {
                setResult(CommandStatus.OK<Any>())
            } else {
                setResult(command.result)
            }
            else -> setResult(command.result)
        }

        return result
    }
}
