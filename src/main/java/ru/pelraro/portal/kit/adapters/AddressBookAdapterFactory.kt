/*
 * Supplies the address book adapter to AdapterProvider callers by building a new
 * LastSeenAddressBookAdapter from the stored context on each getAdapter call.
 */
package ru.pelraro.portal.kit.adapters

import android.content.Context
import ru.pelraro.portal.app.adapter.AppItem
import ru.pelraro.ui.addressbook.lastseen.LastSeenAddressBookAdapter

internal class AddressBookAdapterFactory(private val context: Context) : AdapterProvider {

    override fun getAdapter(): AppItem {
        return LastSeenAddressBookAdapter(context)
    }
}
