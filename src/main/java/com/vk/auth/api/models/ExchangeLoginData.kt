/*
 * Carries a name, optional avatar and exchange token; INVALID uses empty strings and null.
 */
package com.vk.auth.api.models

data class ExchangeLoginData(
    val name: String,
    val avatar: String?,
    val exchangeToken: String
) {
    companion object {
        val INVALID = ExchangeLoginData(name = "", avatar = null, exchangeToken = "")
    }
}
