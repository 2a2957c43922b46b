/*
 * Turns a list of path strings into attachment entries on the "FILE_IO" executor, handing the work
 * to AttachEntryFactory together with the supplied ContentResolver.
 */
package ru.pelraro.logic.cmd.attachments

import android.content.ContentResolver
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.share.attach.AttachEntryFactory
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorProvider

class LoadAttachEntriesCommand(private val contentResolver: ContentResolver, files: List<String>) : Command<List<String>, List<MailAttacheEntry>>(files) {

    override fun selectCodeExecutor(selector: ExecutorProvider): CommandExecutor =
        selector.getExecutor("FILE_IO")

    /**
     * params is the path list given to the constructor, and the factory's list is returned
     * unchanged as the command result.
     */
    override fun onExecute(selector: ExecutorProvider): List<MailAttacheEntry> =
        AttachEntryFactory.createFromPaths(contentResolver, params)
}
