package ru.pelraro.ui.addressbook.lastseen

import android.content.Context
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.portal.app.adapter.AppInfo
import ru.pelraro.portal.app.adapter.HiddenAppLifecycleState
import ru.pelraro.portal.app.adapter.services.FeatureRegistrar
import ru.pelraro.ui.addressbook.AddressBookFragment2

/**
 * The address book, with its contacts' last-seen state, as an app plugged into the portal: the
 * portal shows it under its name ("AddressBook", the id the options menu opens) as
 * AddressBookFragment2.
 */
class LastSeenAddressBookAdapter(context: Context) : AppInfo {

    override fun getName(): String = NAME

    override val appId: String = NAME

    override val order: Int = R.string.contacts

    override val requestCode: Int = R.drawable.ic_contact_action_message

    override val isUserVisible: Boolean = true

    override var lifecycleState: HiddenAppLifecycleState? = null

    override fun getAppNameResId(): Int = R.string.contacts

    /**
     * Contacts are browsed here: a tap opens the contact card, calls are offered. The search icon
     * stays off, as its click opens no app (an empty app id).
     */
    override fun getFragment(): Fragment = AddressBookFragment2.newInstance(true, false)

    /**
     * The address book offers no features of its own to register.
     */
    override fun initialize(context: Context, featureRegistrar: FeatureRegistrar) {
    }

    companion object {
        private const val NAME = "AddressBook"
    }
}
