/*
 * Hosts the apps chooser screen. It inflates its layout, makes the window transparent, sets the
 * status bar icon style from the current theme, and puts an AppsChooserFragment into
 * app_content_container on a fresh start only.
 */
package ru.pelraro.portal.kit.activity

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.helpers.transparentActivity
import ru.pelraro.portal.kit.apps.chooser.AppsChooserFragment
import ru.pelraro.ui.statusbar.StatusBarUtils
import ru.pelraro.ui.statusbar.ThemeUtils

class AppsChooserActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apps_chooser)
        transparentActivity()
        applyWindowFlags()
        // After recreation the fragment manager restores the existing fragment, so replacing it
        // here would swap in a new instance and drop its restored state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                replace(R.id.app_content_container, AppsChooserFragment())
            }.commitAllowingStateLoss()
        }
    }

    private fun applyWindowFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setLightStatusBarIcons(window, ThemeUtils.isLightTheme(this))
        }
    }

}
