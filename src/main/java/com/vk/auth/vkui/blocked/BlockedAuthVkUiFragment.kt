package com.vk.auth.vkui.blocked

import android.os.Bundle
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.utils.AuthUtils
import com.vk.auth.vkui.base.BaseAuthVkUiFragment
import com.vk.superapp.browser.ui.VkBrowserFragment
import com.vk.superapp.core.api.models.BanInfo

/**
 * The web page of a blocked account: the restore page the ban names, else the account page.
 */
class BlockedAuthVkUiFragment : BaseAuthVkUiFragment() {

    companion object {

        fun createArgs(banInfo: BanInfo): Bundle {
            val url = banInfo.restoreUrl?.takeIf { it.isNotEmpty() }
                ?: AuthUtils.getPassportUriBuilder(VkClientAuthLib.vkUiHost).appendPath("blocked").build().toString()
            return VkBrowserFragment.createArgs(url)
        }
    }
}
