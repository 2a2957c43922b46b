/*
 * Hosts the appearance settings screen: it sets the shared settings layout, then places a new
 * AppearanceSettingsFragment into its fragment container.
 */
package ru.pelraro.ui.fragments.settings.appearance

import android.os.Bundle

import com.my.mail.R

import ru.pelraro.ui.BaseMailActivity

class AppearanceSettingsActivity : BaseMailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        replaceFragment(R.id.fragment_container, AppearanceSettingsFragment())
    }
}
