/*
 * Gives the signed-in account's login and optional names as observable state, together with a call
 * that loads them.
 */
package ru.pelraro.interactors

import ru.pelraro.arch.state.StateHolder

interface AccountInfoProvider {
    data class AccountInfo(
        val login: String,
        val firstName: String?,
        val lastName: String?
    )

    val accountInfo: StateHolder<AccountInfo>
    fun loadCurrentAccount()
}
