/*
 * Toolbar configuration for the calls screens that takes the bar colour and the bar text colour
 * from resources.
 */
package ru.pelraro.ui.calls

import android.content.Context

import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemedLeelooToolbarConfiguration

class CallsToolbarTheme
/**
 * @param appContext the application context
 */
(appContext: Context) : ThemedLeelooToolbarConfiguration(appContext) {

    // Both colours are read from resources on each access rather than cached.
    override val barTextColor: Int get() = ContextCompat.getColor(context, R.color.calls_web_view_action_bar_text)
    override fun getActionBarColor(): Int = ContextCompat.getColor(context, R.color.calls_web_view_action_bar)
}
