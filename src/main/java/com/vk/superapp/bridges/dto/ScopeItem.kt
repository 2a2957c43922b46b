/*
 * Pairs a scope string with a mutable description, empty unless given.
 */
package com.vk.superapp.bridges.dto

import androidx.annotation.Keep

@Keep
data class ScopeItem(
    @Keep
    val scope: String,
    @Keep
    var description: String = ""
)
