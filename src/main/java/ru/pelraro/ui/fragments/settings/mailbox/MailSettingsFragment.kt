/*
 * Builds the mailbox settings screen and reacts to the contacts permission prompt raised by its
 * address book switch. onCreateView binds the container to MailSettingsViewFactory through
 * ScreenFactory. When permission results arrive, the fragment stores whether address book sync is
 * on. If reading contacts can no longer be requested, it fades out the view that the view factory
 * tagged.
 */
package ru.pelraro.ui.fragments.settings.mailbox

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.my.mail.R
import ru.pelraro.arch.interactor.InteractorObtainerProvider
import ru.pelraro.data.contact.ContactsProvider
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.settings.screen.ScreenFactory
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment
import ru.pelraro.ui.fragments.settings.SettingsToolbarBinder

class MailSettingsFragment : BaseMailFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.settings_fragment, null)
        SettingsToolbarBinder.setupToolbar(activity!!, view, R.string.contactlistmenu_mailbox_settings)
        val group = view.findViewById<ViewGroup>(R.id.container)
        ScreenFactory.bind(
            InteractorObtainerProvider.from(this),
            group,
            MailSettingsViewFactory(this)
        )
        return view
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val sharedPrefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

        // Sync is applied and stored as true only when both read and write contacts permissions
        // are held; otherwise the flag under the switch's own key is set to false.
        if (Permission.READ_CONTACTS.isGranted(context) && Permission.WRITE_CONTACTS.isGranted(context)) {
            CommonDataManager.from(context).applyContactsSync(ContactsProvider.CONTACTS_AUTHORITY)
            sharedPrefs.edit().putBoolean("addressbook_sync", true).apply()
        } else {
            sharedPrefs.edit().putBoolean("addressbook_sync", false).apply()
        }

        if (Permission.READ_CONTACTS.cannotBeRequested(activity)) { // Hide address book view
            val manager = fragmentManager!!
            // Looks up the fragment in this fragment's container by id and casts it; the cast
            // throws if nothing or another type is found.
            val fragment = manager.findFragmentById(id)
            (fragment as MailSettingsFragment).hideAddressBookView()
        }
    }

    private fun hideAddressBookView() {
        val addressBookView = view?.findViewWithTag<View>("address_book_view")
        // The tag is set by MailSettingsViewFactory on the address book switch; if no such view
        // exists or it is already hidden, nothing happens.
        if (addressBookView != null && addressBookView.visibility == View.VISIBLE) {
            addressBookView.animate().run {
                interpolator = LinearInterpolator()
                duration = addressBookView.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                alpha(0f)
                startDelay = 0
                // The view leaves the layout only after the fade to zero alpha ends, so the rows
                // below close up once it is invisible.
                withEndAction { addressBookView.visibility = View.GONE }
                start()
            }
        }
    }
}
