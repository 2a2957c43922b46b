package ru.pelraro.addressbook.backup

import android.content.Context
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.Either
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.systemaddressbook.contacts.ContactLoader
import ru.pelraro.systemaddressbook.model.Contact

internal class GetSystemContactsCommand(private val context: Context) : Command<Void, Either<List<Contact>, Unit>>(null) {

    /**
     * All runs go through the single "FILE_IO" executor.
     */
    override fun selectCodeExecutor(selector: ExecutorProvider): CommandExecutor =
        selector.getSingleCommandExecutor("FILE_IO")

    override fun onExecute(selector: ExecutorProvider): Either<List<Contact>, Unit> {
        // Only a null load becomes a failure. An empty list stays a success.
        return ContactLoader(context).loadInBackground()?.let { Either.success(it) } ?: Either.unitFailure()
    }
}
