/*
 * Hosts the personal data settings: it inflates the shared settings layout and puts a new
 * PersonalDataSettingsFragment into its fragment container.
 */
package ru.pelraro.ui.fragments.settings.personaldata

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity

class PersonalDataSettingsActivity : BaseMailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        replaceFragment(R.id.fragment_container, PersonalDataSettingsFragment())
    }
}
