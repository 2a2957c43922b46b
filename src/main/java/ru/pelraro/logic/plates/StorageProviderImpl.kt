package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.config.ContentHelperProvider
import ru.pelraro.config.HelperProvider

/**
 * The plates' storage with the current account's helpers beside it (whether a plate's helper
 * text was shown).
 */
class StorageProviderImpl private constructor(context: Context) : StorageProvider(context) {

    val helpersStorage: HelperProvider = ContentHelperProvider(context)

    companion object {
        @JvmStatic
        fun from(context: Context): StorageProviderImpl = StorageProviderImpl(context.applicationContext)
    }
}
