package ru.pelraro.pin

import android.accounts.Account

/**
 * The accounts the PIN settings are stored with, and their user data.
 */
interface PinAccountRepository {
    fun getUserData(account: Account, key: String): String?

    fun setUserData(account: Account, key: String?, value: String?)

    fun getAccounts(): List<Account>
}
