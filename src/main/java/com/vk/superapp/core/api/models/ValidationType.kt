package com.vk.superapp.core.api.models

/**
 * How the server asks to confirm a sign-in, by its validation_type value.
 */
enum class ValidationType(val serverName: String) {
    APP("2fa_app"),
    SMS("2fa_sms"),
    CALL_RESET("2fa_callreset"),
    LIBVERIFY("2fa_libverify"),
    PHONE("phone"),
    PHONE_OAUTH("phone_oauth"),
    URL("url");

    companion object {
        /** null for a missing or unknown value. */
        fun parse(value: String?): ValidationType? = values().firstOrNull { it.serverName == value }
    }
}
