package ru.pelraro.pin

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import ru.pelraro.utils.Base64Coder
import java.security.SecureRandom
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

/**
 * The DES keys of DataEncrypt; the name of the constant is stored as the encrypt strategy.
 * PIN keeps a random key, made on first use, in the app's private preferences; LEGACY derives the
 * key from the alias and the device's ANDROID_ID.
 */
enum class KeyStore : SecretKeyProvider {
    PIN {
        @Synchronized
        override fun getSecretKey(alias: String, context: Context): SecretKey? {
            val prefs = context.getSharedPreferences("pin_keys", Context.MODE_PRIVATE)
            val stored = prefs.getString(alias, null)
            if (stored != null) {
                return fromBytes(Base64Coder.decode(stored))
            }
            val generator = KeyGenerator.getInstance("DES")
            generator.init(SecureRandom())
            val key = generator.generateKey()
            prefs.edit().putString(alias, String(Base64Coder.encode(key.encoded))).apply()
            return key
        }
    },
    LEGACY {
        @SuppressLint("HardwareIds")
        override fun getSecretKey(alias: String, context: Context): SecretKey? {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
            return fromBytes((alias + androidId).toByteArray(Charsets.UTF_8))
        }
    };

    protected fun fromBytes(bytes: ByteArray): SecretKey {
        return SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(bytes.copyOf(maxOf(bytes.size, 8))))
    }
}
