/*
 * Navigation bar theme over NavigationBaseTheme: the background is the Marshmallow navigation bar
 * color and icons are white whatever selected is. Title and action bar colors are 0, which as an
 * ARGB int is fully transparent.
 */
package ru.pelraro.ui.fragments.view.toolbar.themes

import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.ui.fragments.view.toolbar.theme.NavigationBaseTheme

class NavigationBarTheme(context: Context) : NavigationBaseTheme(context) {

    override val backgroundColor: Int get() {
        return ContextCompat.getColor(context, R.color.leeloo_navigation_bar_marshmallow);
    }

    override val titleColor: Int get() {
        return 0
    }

    override fun getActionBarColor(): Int {
        return 0
    }

    override fun getIconTint(selected: Boolean): Int {
        return Color.WHITE
    }
}
