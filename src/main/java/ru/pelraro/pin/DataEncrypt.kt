/*
 * Encrypts and decrypts strings with a secret key fetched by alias from a SecretKeyProvider,
 * turning the cipher output into Base64 text and back. resolve maps a stored strategy name to a
 * provider. encrypt may swap the provider to KeyStore.LEGACY when fetching the key throws, and
 * getKeyStore exposes the provider in use so the caller can persist it. Cipher failures are logged
 * and turn into a null result.
 */
package ru.pelraro.pin

import android.content.Context
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Base64Coder
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

// Класс для шифрования данных.
// Многопоточностью не занимается!
@LogConfig(logLevel = Level.D, logTag = "DataEncrypt")
class DataEncrypt(private val mContext: Context, private val mAlias: String, private var keyStore: SecretKeyProvider) {

    companion object {

        private val log = Log.getLog(DataEncrypt::class.java)

        /**
         * Null or empty gives KeyStore.PIN; any other text must be an exact constant name, as
         * valueOf throws IllegalArgumentException otherwise.
         */
        fun resolve(strategy: String?): SecretKeyProvider {
            return if (!strategy.isNullOrEmpty()) {
                KeyStore.valueOf(strategy)
            } else {
                KeyStore.PIN
            }
        }
    }

    fun getKeyStore(): SecretKeyProvider {
        return keyStore
    }

    fun encrypt(message: String): String? {
        // If fetching the key throws one of the three caught exceptions, the provider is swapped
        // to LEGACY for the rest of this instance's life and the fetch is retried once; an
        // exception from the retry is not caught.
        var secretKey: SecretKey?
        try {
            secretKey = keyStore.getSecretKey(mAlias, mContext)
        } catch (e: IllegalArgumentException) {
            // пробуем переключить KeyStore
            keyStore = KeyStore.LEGACY
            secretKey = keyStore.getSecretKey(mAlias, mContext)
        } catch (e: IllegalStateException) {
            // см. IllegalArgumentException выше
            keyStore = KeyStore.LEGACY
            secretKey = keyStore.getSecretKey(mAlias, mContext)
        } catch (e: NullPointerException) {
            // пробуем переключить KeyStore
            keyStore = KeyStore.LEGACY
            secretKey = keyStore.getSecretKey(mAlias, mContext)
        }

        // A provider that returns no key makes encrypt return null rather than throw.
        if (secretKey == null) {
            return null
        }

        try {
            // decrypt uses the same transformation, so both must change together or stored values
            // can no longer be read.
            val cipher = Cipher.getInstance("DES")
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            val encryptedByteArray = cipher.doFinal(message.toByteArray(Charsets.UTF_8))
            val encrypted = Base64Coder.encode(encryptedByteArray)
            return String(encrypted)
        } catch (e: NoSuchAlgorithmException) {
            log.e("encrypt error ", e)
        } catch (e: NoSuchPaddingException) {
            log.e("encrypt error ", e)
        } catch (e: IllegalBlockSizeException) {
            log.e("encrypt error ", e)
        } catch (e: BadPaddingException) {
            log.e("encrypt error ", e)
        } catch (e: InvalidKeyException) {
            log.e("encrypt error ", e)
        }

        return null
    }

    fun decrypt(data: String?): String? {
        // Unlike encrypt, this has no LEGACY fallback, and an exception from getSecretKey is not
        // caught here.
        val secretKey = keyStore.getSecretKey(mAlias, mContext) ?: return null
        try {
            val cipher = Cipher.getInstance("DES")
            cipher.init(Cipher.DECRYPT_MODE, secretKey)
            val decoded = Base64Coder.decode(data)
            val decryptedByteArray = cipher.doFinal(decoded)
            return decryptedByteArray.toString(Charsets.UTF_8)
        } catch (e: IllegalBlockSizeException) {
            log.e("decrypt error ", e)
        } catch (e: InvalidKeyException) {
            log.e("decrypt error ", e)
        } catch (e: BadPaddingException) {
            log.e("decrypt error ", e)
        } catch (e: NoSuchAlgorithmException) {
            log.e("decrypt error ", e)
        } catch (e: NoSuchPaddingException) {
            log.e("decrypt error ", e)
        } catch (e: IllegalArgumentException) {
            // An IllegalArgumentException from decoding or decrypting also ends in null.
            log.e("decrypt error ", e)
        }

        return null
    }
}
