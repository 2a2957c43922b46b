/*
 * Supplies the Leeloo login screen, which puts a GradientBackground drawable behind the content
 * instead of loading a picture, after setting the LeelooLogin theme and the status bar. The same
 * themeHelper that made that drawable is given each auth result's color scheme.
 */
package ru.pelraro.ui.auth.universal.screen

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.ui.PictureBackgroundLoader
import ru.pelraro.ui.auth.universal.LeelooUniversalLoginScreenFragment
import ru.pelraro.ui.gradient.ColorScheme
import ru.pelraro.ui.gradient.GradientBackground

class LeelooLoginScreen(private val activity: Activity) : AuthStep {
    /**
     * One instance per screen, shared by initialize and onAuthResult.
     */
    private val themeHelper = GradientBackground(activity)

    override fun getFragment(): Fragment = LeelooUniversalLoginScreenFragment()

    override fun getLayout(): Int = R.layout.login_activity_leeloo

    override fun initialize() {
        val background = activity.findViewById<View>(R.id.picture_background)
        activity.setTheme(R.style.LeelooLogin)
        PictureBackgroundLoader.setupStatusBar(activity)
        background.background = themeHelper.createDrawable()
    }

    override fun onAuthResult(theme: ColorScheme) {
        themeHelper.setTheme(theme)
    }

}
