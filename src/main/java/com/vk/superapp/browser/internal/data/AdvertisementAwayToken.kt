/*
 * Pairs an ad-away token string with an integer expiry value.
 */
package com.vk.superapp.browser.internal.data

internal data class AdvertisementAwayToken(
    val adAwayToken: String,
    val tokenExpired: Int
)
