package com.vk.core.preference.crypto

import android.content.Context
import com.vk.core.preference.Preference
import java.util.concurrent.ExecutorService

object EncryptedPreferencesHelper {

    /**
     * Sets up OldEncryptedPreference with AES keys kept in preferences; Preference.init must have
     * run.
     */
    @JvmStatic
    fun initOldEncryptedPreference(context: Context, executor: ExecutorService) {
        OldEncryptedPreference.init(Preference, AesEncryptionManager(PreferenceKeyStorage(Preference), executor))
    }
}
