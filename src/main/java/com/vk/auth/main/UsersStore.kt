package com.vk.auth.main

import android.content.Context
import com.vk.auth.init.exchange.UserItem

/**
 * Keeps the users that signed in on this device, so they can sign in again by exchange token.
 */
interface UsersStore {

    fun save(context: Context, userId: Int, name: String, avatar: String?, exchangeToken: String)

    fun delete(context: Context, userId: Int)

    /**
     * The users kept, in the order they are shown on the exchange login screen.
     */
    fun getUsers(context: Context): List<UserItem>

    companion object {
        /**
         * Keeps nothing.
         */
        val DUMMY: UsersStore = object : UsersStore {
            override fun save(context: Context, userId: Int, name: String, avatar: String?, exchangeToken: String) = Unit

            override fun delete(context: Context, userId: Int) = Unit

            override fun getUsers(context: Context): List<UserItem> = emptyList()
        }
    }
}
