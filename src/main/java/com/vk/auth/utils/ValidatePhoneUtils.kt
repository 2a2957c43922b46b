package com.vk.auth.utils

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.verification.base.CodeState

object ValidatePhoneUtils {

    /**
     * The state the code check starts in for the way the server sent the code; the server's delay
     * replaces the default one. An unknown way keeps defaultState.
     */
    fun getCodeState(result: ValidatePhoneResult, defaultState: CodeState): CodeState {
        val now = System.currentTimeMillis()
        val delay = if (result.delaySec > 0) result.delaySec * 1000L else CodeState.DEFAULT_DELAY
        return when (result.validationType) {
            "sms" -> CodeState.SmsWait(now, delay)
            "call_reset" -> CodeState.CallResetWait(now, delay)
            else -> defaultState
        }
    }
}

private const val ERROR_FLOOD = 9

/**
 * The server refused because the same request came too often.
 */
fun VKApiExecutionException.isFloodError(): Boolean = code == ERROR_FLOOD
