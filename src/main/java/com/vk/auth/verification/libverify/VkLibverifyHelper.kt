package com.vk.auth.verification.libverify

import android.content.Context
import com.vk.auth.main.LibverifyControllerProvider
import ru.mail.libverify.api.VerificationFactory

/**
 * Clears what libverify keeps between verifications. Without a controller provider the app does
 * not use libverify, so there is nothing to clear.
 */
object VkLibverifyHelper {

    fun clearLibverifyData(context: Context, libverifyControllerProvider: LibverifyControllerProvider?) {
        if (libverifyControllerProvider != null) {
            VerificationFactory.reset(context)
        }
    }
}
