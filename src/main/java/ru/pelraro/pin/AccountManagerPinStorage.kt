/*
 * Keeps the PIN, its timeout, the encryption strategy, the fingerprint flag and the lock-timer
 * values as user data on every account the repository returns, so all accounts carry the same
 * copy. Secrets pass through a DataEncrypt built at construction from the strategy already stored.
 * savePin writes back the strategy the encryptor ended up using, so the next instance resolves the
 * same key provider. Every read goes through loadStringData, which takes the first account's value
 * and copies it to the others, and every write goes through saveUserData, which sets all accounts.
 */
package ru.pelraro.pin

import android.accounts.Account
import android.content.Context
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

// Шифрующее хранилище для связки пин-код и аккаунт.
@LogConfig(logLevel = Level.D, logTag = "AccountManagerPinStorage")
class AccountManagerPinStorage(context: Context) {

    companion object {
        private val log = Log.getLog(AccountManagerPinStorage::class.java)

        private const val KEY_PIN = "mail_pin_code"
        private const val KEY_FINGERPRINT = "enable_fingerprint_key"
        private const val KEY_STRATEGY = "encrypt_strategy"
        private const val KEY_TIMEOUT_PIN = "timeout_pin_code"
        /**
         * The four timer keys from here down are read and written only through the properties
         * further below; copyPinData leaves them out.
         */
        private const val KEY_STATE = "timer_state"
        private const val KEY_STOP_TIME = "timer_stop_time"
        private const val KEY_INPUT_COUNT = "inputs_pin_code"
        private const val KEY_OVERFLOW_TIME = "overflow_time_pin_code"
    }

    /**
     * Reentrant, because locked methods such as clearPin and savePin call loadStringData and
     * saveUserData, which lock again on the same thread.
     */
    private val lock = ReentrantLock()
    private val repository: PinAccountRepository = Locator.locate(context, PinAccountRepository::class.java)
    /**
     * Must stay after lock and repository: createEncryptor reads the stored strategy through
     * loadStringData, which needs both, so moving this line above them would fail at construction.
     */
    private val encryptor = createEncryptor(context)

    fun clearPin() {
        // Nulls out PIN, timeout and strategy but stores the fingerprint flag as the text false
        // rather than removing it.
        lock.withLock {
            saveEncryptedPin(null)
            saveTimeoutPin(null)
            saveEncryptStrategy(null)
            setFingerprintEnabled(false)
        }
    }

    /**
     * Drops the PIN with its settings (clearPin under the name the PIN lock's logout calls).
     */
    fun clear() = clearPin()

    /**
     * Only checks that some text is stored for the first account; it does not decrypt it, so an
     * undecryptable value still counts as a PIN.
     */
    fun hasPin(): Boolean {
        return loadEncryptedPin() != null
    }

    fun isFingerprintEnabled(): Boolean {
        // Compares with the text true, so a missing flag (null) or any other text means disabled.
        return true.toString() == loadStringData(KEY_FINGERPRINT)
    }

    fun setFingerprintEnabled(enabled: Boolean) {
        saveUserData(enabled.toString(), KEY_FINGERPRINT)
    }

    fun savePin(pin: PinCode): Boolean {
        lock.withLock {
            val encrypted = encryptor.encrypt(pin.pin)
            log.d("savePin , encrypted = $encrypted")
            // An encryption failure returns false and leaves the previous PIN and strategy stored.
            if (encrypted.isNullOrEmpty()) {
                return false
            }
            saveEncryptedPin(encrypted)
            // Stores the provider the encryptor actually used, which may have switched to LEGACY
            // during encrypt; resolve reads it back with KeyStore.valueOf, so this text has to be
            // a constant name.
            saveEncryptStrategy(encryptor.getKeyStore().toString())
            return true
        }
    }

    fun checkPin(pin: PinCode): CheckPinStatus {
        lock.withLock {
            // An IllegalArgumentException while loading the stored PIN reports ERROR instead of
            // INVALID.
            val storedPin: PinCode? = try {
                loadPin()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                return CheckPinStatus.ERROR
            }
            // loadPin gives null when nothing is stored or decryption fails, and that null is
            // compared as it is.
            return if (pin == storedPin) {
                CheckPinStatus.VALID
            } else {
                CheckPinStatus.INVALID
            }
        }
    }

    fun getTimeoutPin(): String? {
        lock.withLock {
            // A missing or empty value returns null without decrypting; a failed decrypt also ends
            // in null.
            val encryptedTimeoutPin = loadTimeoutPin()
            return if(encryptedTimeoutPin.isNullOrEmpty())
                null
            else
                encryptor.decrypt(encryptedTimeoutPin)
        }
    }

    fun setTimeoutPin(timeout: String) {
        lock.withLock {
            val encryptedTimeoutPin = encryptor.encrypt(timeout)
            // If encryption fails, the previous timeout stays stored and the caller is not told.
            if (!encryptedTimeoutPin.isNullOrEmpty())
                saveTimeoutPin(encryptedTimeoutPin)
        }
    }

    /**
     * Copies the four PIN keys from srcAccount to accountToRefresh without taking the lock;
     * srcAccount must not be null, or the !! throws. A key missing on the source is passed on as
     * null.
     */
    fun copyPinData(srcAccount: Account?, accountToRefresh: Account) {
        val pin = repository.getUserData(srcAccount!!, KEY_PIN)
        val pinTimeout = repository.getUserData(srcAccount, KEY_TIMEOUT_PIN)
        val strategy = repository.getUserData(srcAccount, KEY_STRATEGY)
        val fingerprint = repository.getUserData(srcAccount, KEY_FINGERPRINT)

        setUserDataIfChanged(accountToRefresh, pin, KEY_PIN)
        setUserDataIfChanged(accountToRefresh, pinTimeout, KEY_TIMEOUT_PIN)
        setUserDataIfChanged(accountToRefresh, strategy, KEY_STRATEGY)
        setUserDataIfChanged(accountToRefresh, fingerprint, KEY_FINGERPRINT)
    }

    private fun setUserDataIfChanged(account: Account, value: String?, key: String) {
        // Reads first so an unchanged value causes no write to the repository.
        val loadedValue = repository.getUserData(account, key)
        if (value != loadedValue) repository.setUserData(account, key, value)
    }

    private fun getAccounts(): List<Account> {
        val accounts = repository.getAccounts()
        log.d("getAccounts = $accounts")
        return accounts
    }

    private fun getEncryptStrategy(): String? {
        return loadStringData(KEY_STRATEGY)
    }

    private fun saveEncryptStrategy(keystore: String?) {
        saveUserData(keystore, KEY_STRATEGY)
    }

    private fun loadPin(): PinCode? {
        val encryptedPinCode = loadEncryptedPin()
        log.d("loadPin, encrypted = $encryptedPinCode")
        if (encryptedPinCode.isNullOrBlank()) {
            return null
        }
        val pin = encryptor.decrypt(encryptedPinCode)
        return if (pin.isNullOrBlank()) null else PinCode(pin)
    }

    private fun loadEncryptedPin(): String? {
        return loadStringData(KEY_PIN)
    }

    private fun saveEncryptedPin(encryptedPinCode: String?) {
        saveUserData(encryptedPinCode, KEY_PIN)
    }

    /**
     * All four timer properties store their numbers as decimal text on every account; a missing
     * value reads as 0, and stored text that is not a number throws NumberFormatException from the
     * parse.
     */
    var timerState: Int
        get() {
            val data = loadStringData(KEY_STATE)
            return if (data == null) 0 else Integer.parseInt(data)
        }
        set(state) {
            saveUserData(state.toString(), KEY_STATE)
        }

    var timerStopTime: Long
        get() {
            val data = loadStringData(KEY_STOP_TIME)
            return if (data == null) 0 else data.toLong()
        }
        set(stopTime) {
            saveUserData(stopTime.toString(), KEY_STOP_TIME)
        }

    var inputsCount: Int
        get() {
            val data = loadStringData(KEY_INPUT_COUNT)
            return data?.toInt() ?: 0
        }
        set(count) {
            saveUserData(count.toString(), KEY_INPUT_COUNT)
        }

    var overflowTime: Long
        get() {
            val data = loadStringData(KEY_OVERFLOW_TIME)
            return data?.toLong() ?: 0
        }
        set(overflowTime) {
            saveUserData(overflowTime.toString(), KEY_OVERFLOW_TIME)
        }

    private fun loadStringData(key: String): String? {
        lock.withLock {
            // The first account is the source of truth: its value is returned and pushed to every
            // other account that differs. Example: accounts A and B, A holding x and B holding y;
            // the call returns x and writes x to B. With no accounts it returns null.
            var accounts = getAccounts()
            var data: String? = null
            for (i in 0 until accounts.size) {
                if (i == 0) {
                    data = repository.getUserData(accounts[i], key)
                    log.d("loadStringData, key = $key, firstAccountData = $data")
                } else {
                    setUserDataIfChanged(accounts[i], data, key)
                }
            }
            return data
        }
    }

    private fun loadTimeoutPin(): String? {
        return loadStringData(KEY_TIMEOUT_PIN)
    }

    private fun saveTimeoutPin(timeoutPin: String?) {
        saveUserData(timeoutPin, KEY_TIMEOUT_PIN)
    }

    private fun saveUserData(data: String?, key: String) {
        lock.withLock {
            // Writes to every account, null included; with no accounts nothing is stored and later
            // reads return null.
            for (account in getAccounts()) {
                repository.setUserData(account, key, data)
            }
        }
    }

    private fun createEncryptor(context: Context): DataEncrypt {
        // Runs during construction; an empty or missing strategy resolves to KeyStore.PIN.
        val strategy = getEncryptStrategy()
        val keystore = DataEncrypt.resolve(strategy)
        return DataEncrypt(context, "mail.ru.alias", keystore)
    }
}
