/*
 * Immutable row data: click callback, title, optional description and two drawable resource ids.
 */
package ru.pelraro.ui.moretab

data class MoreTabListItem(
    val clickAction: () -> Unit,
    val title: String,
    val description: String?,
    val imageRes: Int,
    val background: Int
)
