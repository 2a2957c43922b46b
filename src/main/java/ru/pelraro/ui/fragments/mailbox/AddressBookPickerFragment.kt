/*
 * A subclass of AddressBookFragment for picking contacts. Its contacts adapter shows each
 * contact's first phone number, formatted, in the slot the base adapter uses for email. The image
 * fetcher and contact presenter are looked up through Locator from the fragment's context. The
 * permission-aware list view comes from the inherited presenterFactory.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.data.contact.Contact
import ru.pelraro.imageloader.ImageLoader2 as ImageFetcher
import ru.pelraro.ui.addressbook.AddressBookFragment
import ru.pelraro.ui.addressbook.ContactsAdapter
import ru.pelraro.ui.addressbook.lastseen.ContactPresenter
import ru.pelraro.ui.addressbook.presenter.ContactListView
import ru.pelraro.utils.Locator
import ru.pelraro.utils.PhoneNumberFormatter as PhoneUtils

class AddressBookPickerFragment : AddressBookFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): AddressBookPickerFragment = AddressBookPickerFragment()
    }

    override lateinit var presenter: ContactListView

    override fun createPresenter(accounts: Set<String>,
                                 callableDomains: Set<String>): ContactsAdapter {
        // Both dependencies are looked up through requireContext(), so this must run while the
        // fragment is attached.
        val imageFetcher = Locator.from(requireContext()).locate(ImageFetcher::class.java)
        return object : ContactsAdapter(requireActivity(),
                imageFetcher,
                Locator.from(requireContext()).locate(ContactPresenter::class.java),
                accounts,
                addressBookListener) {
            // Takes the first element in the phones collection's iteration order and formats it. A
            // contact with no phones gets an empty string.
            override fun getEmailForDisplay(contact: Contact): String {
                return if (contact.phones.isNotEmpty())
                    PhoneUtils.format(contact.phones.iterator().next().phoneNumber) else ""
            }
        }
    }

    /**
     * Passes this fragment and the inherited permissionsDelegate to presenterFactory.
     */
    override fun createPresenterWithPermissions(): ContactListView = presenterFactory.create(this, permissionsDelegate)
}
