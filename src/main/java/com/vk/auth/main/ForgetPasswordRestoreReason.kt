/*
 * Restore reason that holds a sid, which may be null.
 */
package com.vk.auth.main

data class ForgetPasswordRestoreReason(
    val sid: String?
) : RestoreReason()
