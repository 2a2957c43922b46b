/*
 * Request to turn the theme on; it always carries a non-null drawable for the image view.
 */
package ru.pelraro.portal.kit.theme

import android.graphics.drawable.Drawable

class ThemeOnBean(
    res: Drawable
) : ThemeBean(res)
