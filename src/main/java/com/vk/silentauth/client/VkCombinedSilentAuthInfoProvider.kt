/*
 * Merges silent auth infos from several providers into one list, asking each in turn under one
 * shared time budget.
 */
package com.vk.silentauth.client

import android.os.SystemClock
import com.vk.silentauth.SilentAuthInfo
import kotlin.math.max

class VkCombinedSilentAuthInfoProvider(
    private vararg val providers: SilentAuthInfoProvider
) : SilentAuthInfoProvider {

    override fun canUsersExist(): Boolean {
        return providers.any { it.canUsersExist() }
    }

    override fun getSilentAuthInfos(timeout: Long): List<SilentAuthInfo> {
        val time = SystemClock.elapsedRealtime()
        // Each provider gets the part of the timeout that is still left
        return providers.flatMap {
            val currentTime = SystemClock.elapsedRealtime()
            // With a 30000 ms timeout and a first call taking 12000 ms, the next provider gets
            // 18000; once the budget is spent it gets 0, never a negative value.
            it.getSilentAuthInfos(max(0L, timeout - (currentTime - time)))
        }
    }
}
