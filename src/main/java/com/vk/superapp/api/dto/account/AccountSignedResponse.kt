/*
 * Holds a sign string and a data string together as one immutable value.
 */
package com.vk.superapp.api.dto.account

data class AccountSignedResponse(
    val sign: String,
    val data: String
)
