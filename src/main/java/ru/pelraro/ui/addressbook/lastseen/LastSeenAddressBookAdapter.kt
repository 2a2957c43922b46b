package ru.pelraro.ui.addressbook.lastseen

import android.content.Context
import ru.pelraro.portal.app.adapter.AppItem
import ru.pelraro.portal.app.adapter.services.FeatureRegistrar

/**
 * The address book, with its contacts' last-seen state, as an app plugged into the portal.
 */
class LastSeenAddressBookAdapter(context: Context) : AppItem {

    override fun getName(): String = NAME

    /**
     * The address book offers no features of its own to register.
     */
    override fun initialize(context: Context, featureRegistrar: FeatureRegistrar) {
    }

    companion object {
        private const val NAME = "AddressBook"
    }
}
