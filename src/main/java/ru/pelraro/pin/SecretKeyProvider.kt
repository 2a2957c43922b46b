package ru.pelraro.pin

import android.content.Context
import javax.crypto.SecretKey

/**
 * Gives the key the PIN data is encrypted with under an alias; null when there is none.
 */
interface SecretKeyProvider {
    fun getSecretKey(alias: String, context: Context): SecretKey?
}
