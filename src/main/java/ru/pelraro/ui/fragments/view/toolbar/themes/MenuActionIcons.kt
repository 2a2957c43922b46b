package ru.pelraro.ui.fragments.view.toolbar.themes

import androidx.annotation.DrawableRes

/**
 * The icon of each predefined menu action (flag, move, spam, archive, delete) in one toolbar theme.
 */
data class MenuActionIcons(
    @DrawableRes val flag: Int,
    @DrawableRes val move: Int,
    @DrawableRes val spam: Int,
    @DrawableRes val archive: Int,
    @DrawableRes val delete: Int
)
