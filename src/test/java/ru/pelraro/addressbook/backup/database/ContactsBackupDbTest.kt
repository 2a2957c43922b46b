/*
 * Round-trips contacts through the backup database commands. A save writes the mapped rows, and a
 * later save replaces what was there. Reading the rows back and mapping them again gives contacts
 * equal to the ones saved.
 */
package ru.pelraro.addressbook.backup.database

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider
import ru.pelraro.systemaddressbook.model.Contact

@RunWith(RobolectricTestRunner::class)
class ContactsBackupDbTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun contact(bookId: Long, first: String) = Contact(
        bookId, Contact.Name(first, "Last"), Contact.BirthDate(1, 2, 1990), Contact.Organization("Co"), "nick", "",
        arrayListOf(Contact.Phone("+100", Contact.PhoneType.MOBILE)), arrayListOf(Contact.Email("a@x.ru", Contact.EmailType.WORK))
    )

    @Test
    fun savedContactsReadBackEqualAndReplaceTheOldOnes() {
        val provider = DefaultExecutorProvider()
        // A contact with book id 9 is saved first. The final equality shows that the second save
        // removed it rather than adding to it.
        SaveContactsToDbCommand(context, listOf(ContactDbMapper.toDbDto(contact(9, "Old")))).execute(provider).getOrThrow()
        val contacts = listOf(contact(1, "Ann"), contact(2, "Bob"))

        assertTrue(SaveContactsToDbCommand(context, contacts.map { ContactDbMapper.toDbDto(it) }).execute(provider).getOrThrow())
        val result = GetContactsFromDbCommand(context).execute(provider).getOrThrow()

        assertTrue(result.isSuccess)
        // Sorted by book id, because the order of the rows read back is not relied on.
        assertEquals(contacts, result.data!!.map { ContactDbMapper.toContact(it) }.sortedBy { it.bookId })
    }
}
