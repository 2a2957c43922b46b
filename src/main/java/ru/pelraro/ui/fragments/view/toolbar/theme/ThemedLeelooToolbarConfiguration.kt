/*
 * LeelooToolbarConfiguration variant whose search and spinner icons always use the themed colour
 * resource. setDarkThemeEnabled does nothing here, so the dark flag never changes any of its
 * values.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme

import android.content.Context
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.view.toolbar.themes.LeelooToolbarConfiguration

open class ThemedLeelooToolbarConfiguration(appContext: Context) : LeelooToolbarConfiguration(appContext), ToolbarConfiguration {

    val appContext: Context = appContext

    override val searchIconColor: Int
        get() = ContextCompat.getColor(appContext, R.color.leeloo_search_toolbar_icon_theme)

    override val spinnerIconColor: Int
        get() = ContextCompat.getColor(appContext, R.color.leeloo_search_toolbar_icon_theme)

    override fun setDarkThemeEnabled(enabled: Boolean) {}
}
