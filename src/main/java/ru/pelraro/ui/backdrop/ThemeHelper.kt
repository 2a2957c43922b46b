package ru.pelraro.ui.backdrop

import android.content.Context
import android.content.res.Configuration
import ru.pelraro.util.DarkThemeUtils

/**
 * Theme questions of the backdrop: night mode of a context's configuration, the app's dark theme
 * setting, and whether a backdrop mode keeps the accounts' themes off.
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

    /**
     * No backdrop mode stands in for the accounts' themes: the main screen's backdrop is the one a
     * theme turns on (BackdropController.setVisible), in the light and the dark theme alike.
     */
    @JvmStatic
    fun isBackdropEnabled(context: Context): Boolean = false
}
