package ru.pelraro.ui.theme

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import ru.pelraro.portal.kit.theme.ThemeBean
import ru.pelraro.portal.kit.theme.ThemeOffBean

/**
 * The theme shown when the account has none of its own: the theme switched off over the
 * screen's own background colour.
 */
class DefaultThemeProvider(private val context: Context) {

    fun provideTheme(): ThemeBean {
        val value = TypedValue()
        val background = if (context.theme.resolveAttribute(android.R.attr.colorBackground, value, true)) {
            ColorDrawable(value.data)
        } else {
            null
        }
        return ThemeOffBean(background)
    }
}
