package com.vk.silentauth.client

import com.vk.silentauth.SilentAuthInfo
import java.util.concurrent.TimeUnit

/**
 * A call without an argument uses getDefaultTimeout, which is 30 seconds, so implementations then
 * receive 30000 milliseconds.
 */
interface SilentAuthInfoProvider {

    /**
     * Returns silent auth infos, using at most [timeout] milliseconds.
     *
     * @see getDefaultTimeout
     */
    fun getSilentAuthInfos(timeout: Long = getDefaultTimeout()): List<SilentAuthInfo>

    /**
     * Returns default timeout in milliseconds for [getSilentAuthInfos] call.
     */
    fun getDefaultTimeout(): Long = TimeUnit.SECONDS.toMillis(30)

    /**
     * Returns true if there can be any user whose silent auth info can be provided.
     */
    fun canUsersExist(): Boolean = true
}
