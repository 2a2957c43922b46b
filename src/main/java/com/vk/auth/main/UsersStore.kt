package com.vk.auth.main

import android.content.Context

/**
 * Keeps the users that signed in on this device, so they can sign in again by exchange token.
 */
interface UsersStore {

    fun save(context: Context, userId: Int, name: String, avatar: String?, exchangeToken: String)

    fun delete(context: Context, userId: Int)

    companion object {
        /**
         * Keeps nothing.
         */
        val DUMMY: UsersStore = object : UsersStore {
            override fun save(context: Context, userId: Int, name: String, avatar: String?, exchangeToken: String) = Unit

            override fun delete(context: Context, userId: Int) = Unit
        }
    }
}
