package ru.pelraro.logic.auth

import android.content.Context
import com.my.mail.R
import ru.pelraro.OauthParams
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.OAuthParamsProvider
import ru.pelraro.config.ConfigurationRepositoryImpl

class MailRuAuthParamsProvider : OAuthParamsProvider() {

    private fun buildParams(context: Context): OauthParams.Builder {
        return OauthParams.Builder().apply {
            // The client id is sent as the decimal text of the integer resource.
            setClientId(context.resources.getInteger(R.integer.com_vk_sdk_AppId).toString())
            val configSocialLogin = ConfigurationRepositoryImpl.from(context).configuration.socialLoginConfig
            setScopes(configSocialLogin.vkConnectScopes)
        }
    }

    override fun getOauthParams(accountType: String, context: Context): OauthParams {
        // Every recognised account type gets the same parameters; an unrecognised one throws
        // rather than returning null.
        Authenticator.ValidAccountTypes.getEnumByValue(accountType)?.let {
            return buildParams(context).build()
        } ?: throw IllegalArgumentException("Unsupported account type = $accountType. QAuth parameters not exist for this account type.")
    }

}
