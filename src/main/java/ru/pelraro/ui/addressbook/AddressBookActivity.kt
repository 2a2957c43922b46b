package ru.pelraro.ui.addressbook

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.addressbook.model.ContactItem
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationProvider
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarThemeProvider3

/**
 * The address book as a picker for the new letter's recipients: a chosen contact goes back as
 * its e-mail and display name ("contact_chosen"), the e-mail to myself row as
 * "mail_to_myself_clicked"; opened with the sender's own address, it offers that row. Calls are
 * not offered here.
 */
class AddressBookActivity : BaseMailActivity(), ContactActionListener, ToolbarConfigurationProvider {

    private lateinit var toolbarConfiguration: ToolbarConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before the fragment attaches, as a fragment restored in super.onCreate may read it.
        toolbarConfiguration = ToolbarThemeProvider3(applicationContext).createConfiguration()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.single_app_activity)
        if (savedInstanceState == null) {
            val self = intent.getStringExtra(EXTRA_SELF_EMAIL)
            val fragment = if (self != null) AddressBookFragment.newInstanceForEmail(self) else AddressBookFragment.newInstance()
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        }
    }

    override fun getToolbarConfiguration(): ToolbarConfiguration = toolbarConfiguration

    override fun onContactSelected(contactItem: ContactItem, activity: Activity?) {
        setResult(Activity.RESULT_OK, Intent()
                .putExtra(EXTRA_USER_ACTION, ACTION_CONTACT_CHOSEN)
                .putExtra(EXTRA_CONTACT_EMAIL, contactItem.contact.email)
                .putExtra(EXTRA_CONTACT_DISPLAY_NAME, contactItem.contact.displayName))
        finish()
    }

    override fun onCallContact(contactItem: ContactItem, activity: Activity?) {
        onContactSelected(contactItem, activity)
    }

    override fun onMailToMyselfClicked() {
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_USER_ACTION, ACTION_MAIL_TO_MYSELF))
        finish()
    }

    companion object {
        private const val EXTRA_SELF_EMAIL = "self_email"
        private const val EXTRA_USER_ACTION = "user_action"
        private const val EXTRA_CONTACT_EMAIL = "contact_email"
        private const val EXTRA_CONTACT_DISPLAY_NAME = "contact_display_name"
        private const val ACTION_CONTACT_CHOSEN = "contact_chosen"
        private const val ACTION_MAIL_TO_MYSELF = "mail_to_myself_clicked"

        @JvmStatic
        fun createIntent(context: Context?): Intent = Intent(context, AddressBookActivity::class.java)

        @JvmStatic
        fun createIntentWithSelf(context: Context?, selfEmail: String?): Intent =
                createIntent(context).putExtra(EXTRA_SELF_EMAIL, selfEmail)
    }
}
