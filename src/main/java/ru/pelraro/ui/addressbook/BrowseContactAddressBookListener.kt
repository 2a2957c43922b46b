/*
 * Handles address book actions in browse mode as a serializable singleton. A call action starts a
 * call to the contact's email when the activity is a FragmentActivity. Selecting a contact loads
 * address view models for its email and, when they arrive, opens ContactActivity with a
 * ContactInfo built from the first address. Mailing oneself does nothing here, and a missing
 * activity or empty result is only logged.
 */
package ru.pelraro.ui.addressbook

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import ru.pelraro.calls.launcher.CallLauncher
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.ContactItem
import ru.pelraro.ui.fragments.view.AddressViewModel
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "BrowseContactAddressBookListener")
object BrowseContactAddressBookListener : SerializableAddressBookListener {
    private val LOG = Log.getLog(BrowseContactAddressBookListener::class.java)

    override fun onCallContact(contact: ContactItem, activity: Activity?) {
        (activity as? FragmentActivity)?.let {
            CallLauncher.startCall(it, contact.contact.email,
                    contact.contact.displayName,
                    "address_book",
                    contact.lastSeenInfo.text,
                    contact.lastSeenInfo.client?.name)
        }
    }

    override fun onMailToMyselfClicked() {
        // Do nothing in browse mode
    }

    override fun onContactSelected(contact: ContactItem, activity: Activity?) {
        if (activity == null) {
            LOG.e("Unable to show contact info: activity is null")
            return
        }
        // The handler keeps the activity and contact so the contact card can be built once the
        // view models come back.
        CommonDataManager.from(activity.applicationContext).loadAddressViewModels(contact.contact.email, AddressLoadHandler<Any>(activity, contact))
    }

    /**
     * Copies the email, full token and muted flag from the address and fills the rest from the
     * contact through GenderLabelProvider; the extra keys are the ones ContactActivity reads.
     */
    private fun showContactInfo(activity: Activity, contactCard: ContactItem, address: AddressViewModel) {
        val contactInfo = ContactInfo(contactCard.contact.displayName, address.email)
        contactInfo.full = address.rfc822Token
        contactInfo.isMuted = address.isMuted
        contactInfo.fillInfoBy(GenderLabelProvider(activity), contactCard.contact)
        val intent = Intent(activity, ContactActivity::class.java).apply {
            putExtra("contactInfo", contactInfo)
            putExtra("from", "AddressBook")
        }
        activity.startActivity(intent)
    }

    internal class AddressLoadHandler<T>(private val activity: Activity, private val contact: ContactItem) : MailContentManager.Handler2<MailContentManager.ViewListener> {
        override fun handle(h: MailContentManager.Callback<MailContentManager.ViewListener>) {
            h.call(object : MailContentManager.ViewListener {
                override fun onCompleted(viewModels: List<AddressViewModel>?) {
                    // A null list and an empty list both end in the log call; when several
                    // addresses load, only the first is shown.
                    viewModels?.takeUnless { it.isEmpty() }?.let {
                        showContactInfo(activity, contact, it.first())
                    } ?: LOG.e("Unable to show contact info: no addresses loaded")
                }
            })
        }
    }
}
