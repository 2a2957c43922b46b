/*
 * Copies the social login settings into a SocialLoginConfig unchanged: the VK Connect signup,
 * login and bind-signup flags, the client id, the scopes, and the two-factor bind and super app
 * kit flags.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings

class VkConnectSettingsMapper {
    fun map(from: AppSettings.Config): Configuration.SocialLoginConfig {
        val socialLogin = from.socialLoginSettings
        return Configuration.SocialLoginConfig(socialLogin.isVkconnectSignupEnabled, socialLogin.isVkconnectLoginEnabled,
                socialLogin.isVkconnectBindSignupEnabled, socialLogin.vkconnectClientId, socialLogin.isTwoFaBindEnabled,
                socialLogin.isSuperAppKitEnabled, socialLogin.vkconnectScopes)
    }

}
