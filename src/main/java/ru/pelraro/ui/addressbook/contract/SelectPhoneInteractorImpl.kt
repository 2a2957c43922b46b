/*
 * Contacts interactor for choosing a phone number. It takes the contact list built by
 * ContactsInteractor and splits each contact into one item per phone. It also serves the
 * contacts-with-phones query straight from the mail content manager.
 */
package ru.pelraro.ui.addressbook.contract

import ru.pelraro.config.Configuration
import ru.pelraro.data.contact.Contact
import ru.pelraro.executor.TaskExecutor
import ru.pelraro.errors.interceptor.CommandFuture
import ru.pelraro.interactors.FeatureFlags
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.ui.addressbook.lastseen.ContactPresenter
import ru.pelraro.ui.addressbook.model.ContactItem

class SelectPhoneInteractorImpl(
        private val dataManager: MailContentManager,
        featureSupportProvider: FeatureFlags,
        lastSeenManager: ContactPresenter,
        executor: TaskExecutor,
        configuration: Configuration
) : ContactsInteractor(
        dataManager,
        lastSeenManager,
        executor,
        configuration,
        featureSupportProvider
) {

    // One item per phone number, each holding a copy of the contact with only that phone.
    override suspend fun getActualContactViewStates(): List<ContactItem> {
        // The parent builds the full list first; splitting happens only afterwards.
        val contacts = super.getActualContactViewStates()
        val newContacts = ArrayList<ContactItem>()

        for (c in contacts) {
            // Example: a contact with two phones yields two items sharing one lastSeenInfo, and a
            // contact with no phones yields none.
            for (phone in c.contact.phones) {
                val flatten = c.contact.copy()
                // Phones are set on the copy, not on c.contact.
                flatten.setPhones(listOf(phone))
                newContacts.add(ContactItem(flatten, c.lastSeenInfo))
            }
        }
        return newContacts
    }

    /**
     * Returns dataManager.contactsWithPhones whatever position is passed.
     */
    override fun getContactsWithPhones(position: Int): CommandFuture<List<Contact>> {
        return dataManager.contactsWithPhones
    }
}
