/*
 * Lists the external sign-in providers. Each entry ties together an alias, a 28dp icon, a name
 * string, the matching OAuth service and, optionally, an icon tint and a flag to use the name as
 * button text.
 */
package com.vk.auth.ui.fastlogin

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.vk.auth.client.R
import com.vk.auth.oauth.VkOAuthService

/**
 * iconTint defaults to 0, meaning no colour resource. Only Sberbank sets a tint and sets
 * useServiceNameAsText to true.
 */
enum class VkExternalService(val alias: String, @DrawableRes val icon28: Int, @StringRes val serviceName: Int, val oAuthService: VkOAuthService, @ColorRes val iconTint: Int = 0, val useServiceNameAsText: Boolean = false) {
    Facebook("fb", R.drawable.vk_ic_facebook_oauth_28, R.string.vk_connect_facebook, VkOAuthService.FB),
    Google("google", R.drawable.vk_ic_google_oauth_28, R.string.vk_connect_google, VkOAuthService.GOOGLE),
    OK("ok", R.drawable.vk_ic_ok_oauth_28, R.string.vk_connect_odnoklassniki, VkOAuthService.OK),
    Mailru("mailru", R.drawable.vk_ic_mail_oauth_28, R.string.vk_connect_mailru, VkOAuthService.MAILRU),
    Sberbank("sber", R.drawable.vk_logo_sber_28, R.string.vk_connect_sber_id_login, VkOAuthService.SBER, R.color.vk_sber_id_button_icon, true);
}
