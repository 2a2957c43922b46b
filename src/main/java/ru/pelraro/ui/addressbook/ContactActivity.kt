/*
 * Hosts a ContactCardFragment for the ContactInfo carried in the launching intent. It acts as a
 * snackbar controller by passing each call to a SnackbarPresenter bound to the coordinator layout.
 * That presenter is built in onStart, so the snackbar methods need onStart to have run first.
 */
package ru.pelraro.ui.addressbook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.snackbar.SnackbarController
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.snackbar.SnackbarPresenter
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ContactActivity")
class ContactActivity : BaseMailActivity(), SnackbarController {
    private lateinit var snackBarUpdater: SnackbarController

    override fun enqueue(params: SnackbarParams): Boolean {
        return snackBarUpdater.enqueue(params)
    }

    override fun dismiss2(params: SnackbarParams) {
        snackBarUpdater.dismiss2(params)
    }

    override fun replace2(oldState: SnackbarParams, newState: SnackbarParams) {
        snackBarUpdater.replace2(oldState, newState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on a fresh start; after recreation the restored fragment is
        // kept.
        if (savedInstanceState == null) {
            // Expects the extra written by BrowseContactAddressBookListener; the cast throws if it
            // is absent or of another type.
            val contactInfo = intent.getSerializableExtra("contactInfo") as ContactInfo
            val from = intent.getStringExtra("from")
            replaceFragment(android.R.id.content, ContactCardFragment.newInstance(contactInfo, from))
        }
    }

    override fun onStart() {
        super.onStart()
        // Rebuilt on each start, replacing the previous presenter.
        snackBarUpdater = SnackbarPresenter(findViewById<ViewGroup>(R.id.coordinator_layout), LayoutInflater.from(this), this)
    }
}
