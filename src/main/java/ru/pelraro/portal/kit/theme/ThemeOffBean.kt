/*
 * Request to turn the theme off; its drawable defaults to null and is handed to showDrawable as
 * is.
 */
package ru.pelraro.portal.kit.theme

import android.graphics.drawable.Drawable

class ThemeOffBean(
    drawable: Drawable? = null
) : ThemeBean(drawable)
