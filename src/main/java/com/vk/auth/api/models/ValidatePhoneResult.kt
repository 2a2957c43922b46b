package com.vk.auth.api.models

/**
 * The reply of auth.validatePhone: the validation session, whether the code may be checked by
 * libverify, how the code is sent ("sms", "call_reset", ...) and how many seconds to wait for it
 * (0: not told).
 */
data class ValidatePhoneResult(
    val sid: String,
    val libverifySupport: Boolean,
    val validationType: String?,
    val delaySec: Int
)
