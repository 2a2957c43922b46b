/*
 * Builds the start arguments for the account-restore web screen. The result is an https URL on the
 * configured VK UI host with the path restore, the device language, every query parameter name
 * taken from urlFrom and, when one is given, the login.
 */
package com.vk.auth.vkui.restore

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.utils.AuthUtils
import com.vk.auth.vkui.base.BaseAuthVkUiFragment
import com.vk.superapp.browser.ui.VkBrowserFragment
import com.vk.superapp.core.extensions.closePath

class RestoreAuthVkUiFragment : BaseAuthVkUiFragment() {

    companion object {

        fun createArgs(urlFrom: String?, login: String?): Bundle {
            return VkBrowserFragment.createArgs(
                    Uri.Builder()
                            .scheme("https")
                            .authority(VkClientAuthLib.vkUiHost)
                            .appendPath("restore")
                            .closePath()
                            .appendQueryParameter("lang", AuthUtils.getDeviceLang())
                            .apply {
                                // TextUtils.isEmpty treats null and empty the same, so either
                                // argument may be omitted.
                                if (!TextUtils.isEmpty(urlFrom)) {
                                    val existingUri = Uri.parse(urlFrom)
                                    // The names form a set and getQueryParameter returns the first
                                    // value, so from a?x=1&x=2 only x=1 is copied. For example,
                                    // urlFrom ending ?a=1 with login me appends a=1 and then
                                    // login=me after the lang parameter.
                                    for (queryParamName in existingUri.queryParameterNames) {
                                        appendQueryParameter(queryParamName, existingUri.getQueryParameter(queryParamName))
                                    }
                                }

                                if (!TextUtils.isEmpty(login)) {
                                    appendQueryParameter("login", login)
                                }
                            }.build().toString()
            )
        }
    }
}
