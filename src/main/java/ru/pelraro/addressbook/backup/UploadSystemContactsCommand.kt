package ru.pelraro.addressbook.backup

import android.content.Context
import org.json.JSONException
import ru.pelraro.addressbook.backup.database.ContactDbMapper
import ru.pelraro.addressbook.backup.database.GetContactsFromDbCommand
import ru.pelraro.addressbook.backup.database.SaveContactsToDbCommand
import ru.pelraro.addressbook.backup.server.ServerContactMapper
import ru.pelraro.addressbook.backup.server.UploadContactsToServerCommand
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.deviceinfo.DeviceId
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Either
import ru.pelraro.mailbox.cmd.MailboxCommand
import ru.pelraro.systemaddressbook.model.Contact
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "UploadSystemContactsCommand")
internal class UploadSystemContactsCommand(private val context: Context) : MailboxCommand<Either<Unit, Unit>>() {
    private companion object {
        val log = Log.getLog(UploadSystemContactsCommand::class.java)
    }

    /**
     * Lists of different sizes never match, e.g. 3 vs 4. Both lists are sorted by bookId, so input
     * order doesn't matter. Contacts sharing a bookId keep their input order, because sortedWith
     * is stable.
     */
    private fun sameContacts(contactsInDatabase: List<Contact>, contacts: List<Contact>): Boolean {
        if (contactsInDatabase.size != contacts.size) return false

        val contactsInDatabaseSorted = contactsInDatabase.sortedWith(ContactNameComparatorA())
        val contactSorted = contacts.sortedWith(ContactNameComparatorB())

        return contactsInDatabaseSorted.zip(contactSorted).all { (a, b) -> a == b }
    }

    @Throws(JSONException::class)
    override fun execute(): Either<Unit, Unit> {
        val analytics = MailAppDependencies.analytics(context)
        log.d("Start system contacts backup.")
        analytics.contactExportStarted()
        // A database read failure aborts before the system address book is read. It is reported as
        // "error_db" with count 0.
        val contactsInDatabaseStatus = executeCommand(GetContactsFromDbCommand(context))
        if (!contactsInDatabaseStatus.isSuccess) {
            log.e("System contact's database backup fetching failed.")
            analytics.contactExportAttemptionResult("error_db", 0)
            return Either.unitFailure()
        }
        // Null data counts as an empty list. A non-empty address book then never matches it, and
        // the upload goes ahead.
        val contactsInDatabase = contactsInDatabaseStatus.data?.map { ContactDbMapper.toContact(it) } ?: emptyList()
        val contactsStatus = executeCommand(GetSystemContactsCommand(context))
        if (contactsStatus !is Either.OutcomeSuccess<*, *>) {
            log.e("Actual addressbook fetching failed.")
            analytics.contactExportAttemptionResult("error_system", 0)
            return Either.unitFailure()
        }
        val contacts = contactsStatus.value as List<Contact>
        // An empty address book is a success that touches neither the database nor the server.
        if (contacts.isEmpty()) {
            log.d("There is no contacts. Doing nothing.")
            analytics.contactExportAttemptionResult("no_contacts", 0)
            return Either.unitSuccess()
        }
        // The limit is exclusive: exactly 1000 contacts still proceeds, and 1001 is skipped but
        // reported as success.
        if (contacts.size > 1000) {
            log.d("More than 1000 are in addressbook, skipping...")
            analytics.contactExportAttemptionResult("oversized", contacts.size)
            return Either.unitSuccess()
        }
        // Unchanged contacts mean no database write and no upload.
        if (sameContacts(contactsInDatabase, contacts)) {
            log.d("Contacts are the same. Doing nothing.")
            analytics.contactExportAttemptionResult("same", contacts.size)
            return Either.unitSuccess()
        }
        log.d("Saving contact to database")
        val contactsForOrm = contacts.map { ContactDbMapper.toDbDto(it) }
        executeCommand(SaveContactsToDbCommand(context, contactsForOrm))
        log.d("Start uploading to server")
        val encryptedDeviceUid = DeviceId().getDeviceId(context)
        val contactsForServer = contacts.map { ServerContactMapper.toServerContact(it) }
        val uploadResult =
            executeCommand(UploadContactsToServerCommand(context, UploadContactsToServerCommand.Params(encryptedDeviceUid, contactsForServer, context)))

        // Only CommandStatus.OK counts as a successful upload.
        return if (uploadResult is CommandStatus.OK) {
            analytics.contactExportAttemptionResult("success", contacts.size)
            Either.unitSuccess()
        } else {
            analytics.contactExportAttemptionResult("error_server", contacts.size)
            Either.unitFailure()
        }
    }

    private class ContactNameComparatorA<T> : Comparator<T> {
        /**
         * A cast failure throws for any element that is not a Contact. compareValues orders a null
         * bookId first.
         */
        override fun compare(a: T, b: T) = compareValues((a as Contact).bookId, (b as Contact).bookId)
    }

    private class ContactNameComparatorB<T> : Comparator<T> {
        override fun compare(a: T, b: T) = compareValues((a as Contact).bookId, (b as Contact).bookId)
    }
}
