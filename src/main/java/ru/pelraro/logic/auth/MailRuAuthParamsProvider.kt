/*
 * Supplies OAuth client parameters for an account type. getOauthParams first looks for an entry of
 * that type in the oauth_services XML resource. If there is none, a type known to
 * Authenticator.ValidAccountTypes gets the client id from an integer resource and the scopes from
 * the social login config. Any other type throws IllegalArgumentException. The XML route always
 * wins, so a type listed in both places uses its XML entry.
 */
package ru.pelraro.logic.auth

import android.content.Context
import com.my.mail.R
import ru.pelraro.OauthParams
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.OAuthParamsProvider
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.network.HostProvider
import org.xmlpull.v1.XmlPullParser

class MailRuAuthParamsProvider : OAuthParamsProvider() {

    private fun buildParams(context: Context): OauthParams.Builder {
        return OauthParams.Builder().apply {
            // The integer resource is passed on as its decimal string.
            setClientId(context.resources.getInteger(R.integer.com_vk_sdk_AppId).toString())
            val configSocialLogin = ConfigurationRepositoryImpl.from(context).configuration.socialLoginConfig
            setScopes(configSocialLogin.vkConnectScopes)
        }
    }

    /**
     * The OAuth client of another mail service's web sign-in (R.xml.oauth_services) for its sign-in
     * type; its authorize and token urls are on the "oauth" host setting. Null for another type.
     */
    private fun serviceParams(signInType: String, context: Context): OauthParams? {
        val host = HostProvider(context, "oauth", R.string.oauth_default_scheme, R.string.oauth_default_host)
        val parser = context.resources.getXml(R.xml.oauth_services)
        try {
            // The scan runs through the whole document, and the first start tag whose type
            // attribute equals signInType is used, so a later duplicate entry is ignored.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG && parser.getAttributeValue(null, "type") == signInType) {
                    return OauthParams.Builder()
                        .setClientId(parser.getAttributeValue(null, "client_id"))
                        .setScopes(parser.getAttributeValue(null, "scope"))
                        .setRedirectUri(parser.getAttributeValue(null, "redirect_uri"))
                        .setAuthUrl(host.urlBuilder.appendEncodedPath(parser.getAttributeValue(null, "authorize_path")).build().toString())
                        .setTokenUrl(host.urlBuilder.appendEncodedPath(parser.getAttributeValue(null, "token_path")).build().toString())
                        .build()
                }
            }
        } finally {
            // The parser is closed in finally, so it is released on the early return, on a parse
            // exception and after a full scan alike.
            parser.close()
        }
        return null
    }

    override fun getOauthParams(accountType: String, context: Context): OauthParams {
        serviceParams(accountType, context)?.let { return it }
        // This is reached only when no XML entry matched. The enum lookup only checks that the
        // type is known, and its value is not used.
        Authenticator.ValidAccountTypes.getEnumByValue(accountType)?.let {
            return buildParams(context).build()
        } ?: throw IllegalArgumentException("Unsupported account type = $accountType. QAuth parameters not exist for this account type.")
    }

}
