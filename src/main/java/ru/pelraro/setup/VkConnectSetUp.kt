package ru.pelraro.setup

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.my.mail.R
import com.vk.api.sdk.VKOkHttpProvider
import com.vk.auth.api.VkClientOkHttpProvider
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.main.VkClientAuthLibConfig
import com.vk.auth.main.VkClientLibverifyInfo
import com.vk.core.ui.image.VKImageController
import com.vk.superapp.analytics.StubSuperappAnalytics
import com.vk.superapp.bridges.SuperappUiDesignBridge
import com.vk.superapp.bridges.SuperappUiImageBridge
import com.vk.superapp.bridges.internal.DefaultSuperappInternalUiBridge
import com.vk.superapp.bridges.superappAnalytics
import com.vk.superapp.bridges.superappImage
import com.vk.superapp.bridges.superappInternalUi
import com.vk.superapp.bridges.superappUi
import io.reactivex.Single
import okhttp3.OkHttpClient
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.logic.auth.MailRuAuthParamsProvider
import ru.pelraro.network.HostProvider
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.LicenseAgreementInfo

/**
 * The com.vk sign-in of the login screen's VK button and of sign-up: once the configuration has
 * loaded with the super app kit on (its social login settings), the library's bridges are set and
 * VkClientAuthLib is initialized with the app's VK client. Its API and OAuth requests go to the
 * hosts of the "vk_api" and "vk_oauth" preferences, as the app's other servers.
 */
class VkConnectSetUp(private val context: Context) : InitConfigurationRepoManager.ConfigLoadListener {

    override fun onLoaded() {
        if (ConfigurationRepository.from(context).configuration.socialLoginConfig.isSuperAppKitEnabled) {
            init(context)
        }
    }

    companion object {

        /**
         * The app's side of the library: its light or dark theme, images in plain image views
         * loaded by Glide, and no analytics.
         */
        @JvmStatic
        fun setBridges(context: Context) {
            val appContext = context.applicationContext
            superappUi = object : SuperappUiDesignBridge {
                override fun isDarkThemeActive() = DarkThemeUtils.isDarkThemeEnabled(appContext)
                override fun recolorWebView(view: WebView) = Unit
            }
            superappInternalUi = DefaultSuperappInternalUiBridge()
            superappImage = object : SuperappUiImageBridge {
                override val factory = object : SuperappUiImageBridge.Factory {
                    override fun create(context: Context) = object : VKImageController<View> {
                        override val view: ImageView = ImageView(context)
                        override fun load(url: String?, params: VKImageController.ImageParams) {
                            Glide.with(view).load(url).placeholder(params.placeholderResId).into(view)
                        }
                        override fun load(drawable: Drawable?, params: VKImageController.ImageParams) =
                            view.setImageDrawable(drawable ?: ContextCompat.getDrawable(context, params.placeholderResId))
                    }
                }
                override val loader = object : SuperappUiImageBridge.Loader {
                    override fun loadBitmap(url: String): Single<Bitmap> =
                        Single.fromCallable { Glide.with(appContext).asBitmap().load(url).submit().get() }
                }
            }
            superappAnalytics = StubSuperappAnalytics
        }

        @JvmStatic
        fun init(context: Context) {
            setBridges(context)
            val api = HostProvider(context, "vk_api", R.string.vk_default_scheme, R.string.vk_api_default_host)
            val oauth = HostProvider(context, "vk_oauth", R.string.vk_default_scheme, R.string.vk_oauth_default_host)
            val apiConfig = VkClientAuthLib.createDefaultVkApiConfig(context).copy(
                okHttpProvider = SchemeOfHost(context, oauth),
                customApiEndpoint = lazyOf(api.urlBuilder.appendPath("method").build().toString()))
            // The VK client of the app has its id (com_vk_sdk_AppId) and no secret.
            val params = MailRuAuthParamsProvider().getOauthParams(Authenticator.ValidAccountTypes.MAIL_RU.value, context)
            val legal = LicenseAgreementInfo.from(context)
            val icon = context.packageManager.getApplicationIcon(context.applicationInfo)
            VkClientAuthLib.init(VkClientAuthLibConfig.Builder(context)
                .setApiConfig(apiConfig)
                .setAuthModelData(params.clientSecret.orEmpty(), VkClientLibverifyInfo.disabled())
                .setAuthUiManagerData(icon, icon, context.getString(R.string.app_name))
                .setLegalInfoLinks(legal.licenseUrl, legal.privacyPolicyUrl)
                .setOauthHost(oauth.urlBuilder.build().encodedAuthority!!)
                .build())
        }
    }

    /**
     * The library calls its OAuth host as https; a request to that host goes with the scheme its
     * preference names.
     */
    private class SchemeOfHost(context: Context, private val host: HostProvider) : VKOkHttpProvider() {
        override val client: OkHttpClient = VkClientOkHttpProvider(context).client.newBuilder().addInterceptor { chain ->
            val hostUri: Uri = host.urlBuilder.build()
            val url = chain.request().url()
            val sameHost = url.host() == hostUri.host && (hostUri.port == -1 || hostUri.port == url.port())
            chain.proceed(if (sameHost) chain.request().newBuilder().url(url.newBuilder().scheme(hostUri.scheme!!).build()).build()
                          else chain.request())
        }.build()
    }
}
