// Stand-in for the silent-auth client of the com.vk library, which asks other installed apps of that library for their signed-in users; no such app is reachable here, so it finds none.
package com.vk.silentauth.client

import android.content.Context
import com.vk.silentauth.SilentAuthInfo

class VkSilentAuthInfoProvider(context: Context) : SilentAuthInfoProvider {

    override fun getSilentAuthInfos(timeout: Long): List<SilentAuthInfo> = emptyList()

    override fun canUsersExist(): Boolean = false
}
