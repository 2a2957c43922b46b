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
        // Replaced on every onCreate, as the other settings screens do: a restored fragment would
        // bind its list again to the kept source, which hands its rows over twice.
        replaceFragment(R.id.fragment_container, InformationSettingsFragment())
    }
}
