/*
 * Sends each AuthCallback event to every registered callback in one process-wide set, so a single
 * call notifies all listeners. The overridden event methods and forEach walk the set in turn and
 * pass WebLogger::e to forEachSafe as the error handler.
 */
package com.vk.auth.main

import com.vk.auth.api.models.AuthResult
import com.vk.core.extensions.forEachSafe
import com.vk.superapp.core.utils.WebLogger
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Объект который содержит в себе набор всех колбеков, что зарегистрировал пользователь либы
 *
 * Позволяет оповестить всех достаточно 1 вызова
 */
internal object AuthCallbackAdapter : AuthCallback {

    /**
     * Copy-on-write set: adding a duplicate keeps one entry, and iteration walks a snapshot, so
     * callbacks may unregister while being notified.
     */
    private val callbacks = CopyOnWriteArraySet<AuthCallback>()

    fun addCallback(callback: AuthCallback) {
        callbacks.add(callback)
    }

    fun forEach(block: (AuthCallback) -> Unit) {
        callbacks.forEachSafe(WebLogger::e, block)
    }

    override fun onAuth(authResult: AuthResult) = forEach { it.onAuth(authResult) }

    override fun onSignUp() = forEach { it.onSignUp() }

    fun removeCallback(callback: AuthCallback) {
        callbacks.remove(callback)
    }

    override fun onSignUp(userId: Int, signUpData: SignUpData) {
        forEach { it.onSignUp(userId, signUpData) }
    }

}
