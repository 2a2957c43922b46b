/*
 * Dark toolbar configuration returned by ToolbarThemeFactory when dark is true. Its title color
 * comes from the attach name resource. The action bar and background share the gallery action bar
 * color, and both icon tint methods return one color resource, so selected and unselected icons
 * look alike.
 */
package ru.pelraro.ui.fragments.view.toolbar.themes

import android.content.Context

import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemedLeelooToolbarConfiguration

class DarkToolbarTheme(appContext: Context) : ThemedLeelooToolbarConfiguration(appContext) {

    override val titleColor: Int get() {
        return ContextCompat.getColor(context, R.color.attach_name_title)
    }

    override fun getActionBarColor(): Int {
        return ContextCompat.getColor(context, R.color.attach_gallery_actionbar)
    }

    /**
     * selected is not read; ContextCompat.getColor resolves the resource to one int for both
     * states.
     */
    override fun getIconTintForState(selected: Boolean): Int {
        return ContextCompat.getColor(context, R.color.action_bar_button_tint_selector)
    }

    override val backgroundColor: Int get() {
        return ContextCompat.getColor(context, R.color.attach_gallery_actionbar)
    }

    override fun getIconTint(selected: Boolean): Int {
        return ContextCompat.getColor(context, R.color.action_bar_button_tint_selector)
    }
}
