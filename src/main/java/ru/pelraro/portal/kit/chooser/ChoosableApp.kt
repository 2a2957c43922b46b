/*
 * Describes one app offered in a chooser by id, name and icon resources; isChosen is the only
 * mutable field, so selection is toggled in place.
 */
package ru.pelraro.portal.kit.chooser

data class ChoosableApp(
    val appId: String,
    val appNameRes: Int,
    val chooserIconRes: Int,
    val isPermanent: Boolean,
    var isChosen: Boolean
)
