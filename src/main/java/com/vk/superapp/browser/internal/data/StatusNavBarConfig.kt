/*
 * Holds optional status and navigation bar colors with a style string.
 */
package com.vk.superapp.browser.internal.data

internal data class StatusNavBarConfig(
    val statusColor: Int?,
    val style: String,
    val navColor: Int?
)
