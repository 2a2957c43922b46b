/*
 * Settings screen filled from the dev_prefs XML, adding no view or preference setup of its own.
 */
package ru.pelraro.ui.fragments.settings

import com.my.mail.R

class DeveloperSettingsActivity : SettingsActivity() {

    override fun getPreferencesXml(): Int {
        return R.xml.dev_prefs
    }

    override fun initViews() {
    }

    override fun initPreferences() {
    }

}
