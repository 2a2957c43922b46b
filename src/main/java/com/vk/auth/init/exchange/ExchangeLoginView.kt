package com.vk.auth.init.exchange

import com.vk.auth.base.LoginView

/**
 * The screen listing the users kept on this device, one of them selected.
 */
interface ExchangeLoginView : LoginView {

    /**
     * Nothing is typed on this screen, so there is nothing to fill.
     */
    override fun fillLoginAndPassword(login: String, password: String?) = Unit

    fun showUsers(users: List<UserItem>, selectedIndex: Int)

    fun updateUser(user: UserItem)
}
