/*
 * Holds a numeric object id together with a type string.
 */
package com.vk.superapp.api.dto.stat

data class ResolveScreenNameResult(
    val objectId: Long,
    val type: String
)
