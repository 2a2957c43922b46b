package com.vk.superapp.api.dto.checkout.response

/**
 * A checkout (payments) answer; status is its "errcode".
 */
interface DmrCheckoutResponse {
    val status: String
}
