/*
 * Base of the theme requests passed to ThemeAnimator.changeTheme; each carries an optional
 * drawable to show.
 */
package ru.pelraro.portal.kit.theme

import android.graphics.drawable.Drawable

sealed class ThemeBean(val drawable: Drawable?)
