// Stand-in for the VK silent-auth client, which asks other installed VK apps for their signed-in users; no such app is reachable here, so it finds none.
package com.vk.silentauth.client

import android.content.Context
import com.vk.silentauth.SilentAuthInfo

class VkSilentAuthInfoProvider(context: Context) : SilentAuthInfoProvider {

    override fun getSilentAuthInfos(timeout: Long): List<SilentAuthInfo> = emptyList()

    override fun canUsersExist(): Boolean = false
}
