/*
 * Supplies the standard login screen: the universal login fragment, the login_activity layout, and
 * an initialize step that loads the picture background, applies the welcome step, styles the
 * toolbar and adjusts views for system bar insets. initialize looks views up in the activity and
 * casts picture_background to ImageView, so the layout must already be set. Auth results leave
 * this screen's look unchanged.
 */
package ru.pelraro.ui.auth.universal.screen

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.ui.PictureBackgroundLoader
import ru.pelraro.ui.auth.universal.UniversalLoginScreenFragment
import ru.pelraro.ui.gradient.ColorScheme
import ru.pelraro.ui.welcome.WelcomeStep
import ru.pelraro.utils.Insets
import ru.pelraro.utils.applyInsets
import android.widget.ImageView

class DefaultLoginScreen(private val activity: Activity) : AuthStep {
    override fun getFragment(): Fragment = UniversalLoginScreenFragment()

    override fun getLayout(): Int = R.layout.login_activity

    override fun initialize() {
        PictureBackgroundLoader.create(
            activity,
            activity.findViewById<View>(R.id.picture_background) as ImageView,
            R.color.bg_placeholder
        ).load()
        WelcomeStep.applyTo(activity)
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        tintToolbar(toolbar)
        // The toolbar takes the top inset and the fragment container takes the bottom inset.
        toolbar.applyInsets(Insets.TOP)
        activity.findViewById<ViewGroup>(R.id.login_fragment).applyInsets(Insets.BOTTOM)
    }

    private fun tintToolbar(toolbar: Toolbar) {
        val titleColor = ContextCompat.getColor(activity, R.color.text_inverse)
        toolbar.navigationIcon?.setTint(titleColor)
        // Only the navigation icon stays visible: it is tinted text_inverse, while the title and
        // background are transparent.
        toolbar.setTitleTextColor(Color.TRANSPARENT)
        toolbar.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onAuthResult(theme: ColorScheme) {
        // no-op
    }
}
