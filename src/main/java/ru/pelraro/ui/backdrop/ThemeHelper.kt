package ru.pelraro.ui.backdrop

import android.content.Context
import android.content.res.Configuration
import com.my.mail.R
import ru.pelraro.util.DarkThemeUtils

/**
 * Theme questions of the backdrop: night mode of a context's configuration, the app's dark theme
 * setting, and whether the backdrop header is shown (not in the dark theme and not on a tablet in
 * landscape, as the backdrop controller hides it there).
 */
object ThemeHelper {

    @JvmStatic
    fun isNightMode(context: Context): Boolean =
            context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /**
     * Brings the app's dark theme setting into the context's resources.
     */
    @JvmStatic
    fun applyNightMode(context: Context) {
        DarkThemeUtils.syncWithContext(context)
    }

    @JvmStatic
    fun isDarkTheme(context: Context): Boolean = DarkThemeUtils.isDarkThemeEnabled(context)

    @JvmStatic
    fun isBackdropEnabled(context: Context): Boolean {
        val resources = context.resources
        val landscapeTablet = resources.getBoolean(R.bool.is_tablet)
                && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        return !isDarkTheme(context) && !landscapeTablet
    }
}
