/*
 * Hosts MailSettingsFragment: after the base setup it sets the settings layout and places a new
 * fragment into its container.
 */
package ru.pelraro.ui.fragments.settings.mailbox

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity

class MailSettingsActivity : BaseMailActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        val fragment = MailSettingsFragment()
        replaceFragment(R.id.fragment_container, fragment)
    }
}
