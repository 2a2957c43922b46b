package ru.pelraro.interactors

import ru.pelraro.arch.state.StateHolder
import ru.pelraro.ui.fragments.adapter.ProfileWrapper

/**
 * The accounts of the app for the account pickers: each with its unread count, the current one,
 * and the profile events (another account chosen).
 */
interface AccountsView {

    data class AccountsState(val accounts: List<ProfileWrapper>, val currentProfile: String?)

    sealed class ProfileEvent {
        object SwitchProfile : ProfileEvent()
    }

    val events: StateHolder<ProfileEvent>

    val accountsState: StateHolder<AccountsState>

    fun getAccountsState(): StateHolder<AccountsState> = accountsState

    fun reload()
}
