/*
 * An error handler, callable as a function, that passes each exception to L.e.
 */
package com.vk.core.preference.crypto

import com.vk.log.L

internal object EncryptionErrorLogger : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        L.e(error)
    }
}
