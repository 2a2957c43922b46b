/*
 * Inflates the welcome layout, then makes its toolbar transparent, tints the navigation icon and
 * title with the inverse text color and installs the toolbar as the support action bar.
 */
package ru.pelraro.ui.welcome

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.my.mail.R

class LeelooWelcomeStep(activity: AppCompatActivity) : WelcomeStep(activity) {

    override fun setup() {
        getActivity().setContentView(R.layout.leeloo_welcome_activity)

        getActivity().findViewById<Toolbar>(R.id.toolbar).apply {
            setBackgroundColor(android.graphics.Color.TRANSPARENT)
            val textColor = ContextCompat.getColor(getActivity(), R.color.text_inverse)
            navigationIcon?.setTint(textColor)
            setTitleTextColor(textColor)
            getActivity().setSupportActionBar(this)
        }
    }
}
