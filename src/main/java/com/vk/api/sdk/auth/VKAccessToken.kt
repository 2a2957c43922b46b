package com.vk.api.sdk.auth

import com.vk.api.sdk.VKKeyValueStorage

/**
 * The signed-in user's token as kept in a VKKeyValueStorage under KEYS.
 */
class VKAccessToken(val userId: Int, val accessToken: String, val secret: String?) {

    fun save(storage: VKKeyValueStorage) {
        storage.put(USER_ID, userId.toString())
        storage.put(ACCESS_TOKEN, accessToken)
        if (secret != null) storage.put(SECRET, secret) else storage.remove(SECRET)
    }

    companion object {
        private const val USER_ID = "user_id"
        private const val ACCESS_TOKEN = "access_token"
        private const val SECRET = "secret"

        val KEYS = listOf(USER_ID, ACCESS_TOKEN, SECRET)

        /**
         * Null unless both a token and a numeric user id are stored.
         */
        fun restore(storage: VKKeyValueStorage): VKAccessToken? {
            val accessToken = storage.get(ACCESS_TOKEN) ?: return null
            val userId = storage.get(USER_ID)?.toIntOrNull() ?: return null
            return VKAccessToken(userId, accessToken, storage.get(SECRET))
        }

        fun remove(storage: VKKeyValueStorage) {
            KEYS.forEach { storage.remove(it) }
        }
    }
}
