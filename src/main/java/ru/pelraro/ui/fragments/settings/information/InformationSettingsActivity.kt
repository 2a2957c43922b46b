package ru.pelraro.ui.fragments.settings.information

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity

/**
 * Hosts InformationSettingsFragment (the information and about rows) in fragment_container of the
 * settings_activity layout; the options menu opens it.
 */
class InformationSettingsActivity : BaseMailActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        // Added once; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, InformationSettingsFragment())
        }
    }
}
