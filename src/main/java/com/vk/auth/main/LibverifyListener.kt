/*
 * Callbacks for a verification flow: error kinds, progress toggling, notification text, and
 * completion with phone, session id and token, each possibly null.
 */
package com.vk.auth.main

interface LibverifyListener {
    fun onUnsupportedPhone()
    fun onIncorrectPhone()
    fun onNetworkError()
    fun onCommonError(errorDescription: String?)
    fun onProgress(show: Boolean)
    fun onNotification(sms: String?)
    fun onCompleted(phone: String?, sessionId: String?, token: String?)
    fun onIncorrectSmsCode()
}
