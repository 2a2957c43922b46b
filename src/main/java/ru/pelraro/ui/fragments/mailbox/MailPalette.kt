/*
 * A serializable dark-theme flag, with the background and link colors as color ints.
 */
package ru.pelraro.ui.fragments.mailbox

import androidx.annotation.ColorInt
import java.io.Serializable

data class MailPalette(
    val darkThemeEnabled: Boolean,
    @ColorInt val colorBg: Int,
    @ColorInt val colorLink: Int
) : Serializable
