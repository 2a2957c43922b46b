/*
 * Toolbar configuration for the search toolbar, built on the theme-switching configuration. The
 * search icon colour follows the inherited dark-theme flag. The spinner icon uses the same colour.
 * Top padding, spinner title size and custom view layout come from this class's own resources.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme

import android.content.Context
import androidx.core.content.ContextCompat
import com.my.mail.R

open class SearchToolbarConfiguration(appContext: Context) : ThemeSwitchingConfiguration(appContext) {

    /**
     * Own reference to the context, because the parent's field of the same name is private and
     * cannot be reached here.
     */
    private val appContext = appContext

    override val searchIconColor: Int
        get() {
            // Reads the parent's flag on every access, so the colour follows the most recent
            // setDarkThemeEnabled call.
            if (isDarkThemeEnabled) {
                return ContextCompat.getColor(appContext, R.color.themed_portal_search_toolbar_icon)
            }
            return ContextCompat.getColor(appContext, R.color.portal_search_toolbar_icon)
        }

    override fun getPaddingTop(): Int {
        return appContext.resources.getDimensionPixelSize(R.dimen.portal_mails_toolbar_padding_top)
    }

    override val spinnerTitleSize: Float
        get() = appContext.resources.getDimension(R.dimen.portal_mails_filter_spinner_title)
    /**
     * Tied to searchIconColor, so the spinner and search icons always get the same colour here,
     * unlike the parent, which resolves them separately.
     */
    override val spinnerIconColor: Int
        get() = searchIconColor

    override fun getCustomViewLayout(): Int {
        return R.layout.portal_toolbar_spinner_custom_view
    }
}
