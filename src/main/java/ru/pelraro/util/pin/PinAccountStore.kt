/*
 * Adapts AccountManagerWrapper to the PIN account repository. User data reads and writes pass
 * straight through, and account listing is limited to one fixed account type.
 */
package ru.pelraro.util.pin

import android.accounts.Account
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.pin.PinAccountRepository as AccountStorage

class PinAccountStore(private val accountManagerWrapper: AccountManagerWrapper) : AccountStorage {
    override fun getUserData(account: Account, key: String): String? = accountManagerWrapper.getUserData(account, key)

    override fun setUserData(account: Account, key: String?, value: String?) = accountManagerWrapper.setUserData(account, key, value)

    override fun getAccounts(): List<Account> {
        // toList copies the returned array into a new list, so callers never share the array.
        return accountManagerWrapper.getAccountsByType("com.my.mail").toList()
    }
}
