package com.vk.superapp.browser.internal.utils

/**
 * Errors reported to the mini app, with the codes and reasons of the client error list of the
 * bridge protocol.
 */
object VkAppsErrors {

    enum class Client(val code: Int, val reason: String) {
        UNKNOWN_ERROR(1, "Unknown error"),
        MISSING_PARAMS(2, "Missing required params"),
        USER_DENIED(4, "User denied"),
        INVALID_PARAMS(5, "Invalid params"),
        UNSUPPORTED_PLATFORM(6, "Unsupported platform"),
        NO_PERMISSIONS(7, "No device permission")
    }
}
