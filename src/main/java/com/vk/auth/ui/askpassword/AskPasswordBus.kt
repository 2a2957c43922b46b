package com.vk.auth.ui.askpassword

import com.vk.auth.main.AuthEventsBus

/**
 * How the password asked for to extend the token ended: the extended token, or cancelled.
 */
sealed class AskPasswordResult

class ValidationDone(val newToken: String) : AskPasswordResult()

class ValidationCancelled : AskPasswordResult()

private val askPasswordBus = AuthEventsBus<AskPasswordResult>()

/**
 * Where the ask-password screen publishes how it ended, when it closes.
 */
internal fun getAskPasswordBus(): AuthEventsBus<AskPasswordResult> = askPasswordBus
