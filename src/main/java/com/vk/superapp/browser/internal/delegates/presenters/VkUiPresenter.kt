/*
 * Shows either a mini-app or a plain web page in a VkUiView. onCreate picks a data provider from
 * the view's data, and the app id, link, URL, location and app lookups are then read through that
 * provider. Because dataProvider is lateinit, onCreate must run before any of those properties are
 * read, or the read throws. For app data, onCreate also builds an analytics tracker and adds it
 * and the browser cache to openAppListeners. Policy confirmation sends a request and toggles the
 * view's loading state; on success it marks the app confirmed in the cache before the view loads
 * the URL.
 */
package com.vk.superapp.browser.internal.delegates.presenters

import com.vk.superapp.SuperappBrowserCore
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.identity.WebIdentityCardData
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.BridgeUtils
import com.vk.superapp.browser.internal.bridges.WebAppBridge
import com.vk.superapp.browser.internal.commands.controller.VkUiCommandsController
import com.vk.superapp.browser.internal.data.AppCacheEntry
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.internal.delegates.data.VkUiData
import com.vk.superapp.browser.internal.utils.analytics.VkAppsAnalytics
import com.vk.superapp.browser.internal.utils.statusbar.StatusNavBarController
import com.vk.superapp.browser.ui.router.VkWebAppOpenCallback
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException

internal open class VkUiPresenter(override val view: VkUiView) : VkUiView.Presenter {

    private lateinit var dataProvider: VkUiDataProvider

    override var webAppBridge: WebAppBridge? = null
    override var appCache: AppCacheEntry? = null
    override var commandsController: VkUiCommandsController? = null
    override var analytics: VkAppsAnalytics? = null
    override var identityCardData: WebIdentityCardData? = null
    override var isRedirect: Boolean = false
    override var isInErrorState: Boolean = false
    override lateinit var statusNavBarController: StatusNavBarController
    /**
     * Lets callers check before reading the lateinit statusNavBarController, which throws if it is
     * read before it has been assigned.
     */
    override val hasStatusBarController: Boolean
        get() = ::statusNavBarController.isInitialized

    override val appId: Long
        get() = dataProvider.getAppId()

    override val dialogId: Int?
        get() = dataProvider.getDialogId()

    override val link: String
        get() = dataProvider.getLinkToLoad()

    /**
     * A null URL from the provider is returned as an empty string.
     */
    override val urlToLoad: String
        get() = dataProvider.getUrlToLoad() ?: ""

    override val location: String?
        get() = dataProvider.location

    override fun isApp(): Boolean = dataProvider.app != null

    override fun isHtmlGame(): Boolean = dataProvider.isHtmlGame()

    override val openAppListeners = mutableSetOf<VkWebAppOpenCallback>()

    /**
     * Page data with no app counts as internal; otherwise the app's isInternalVkUi flag decides.
     */
    override fun isInternal(): Boolean = !isApp() || requireApp().isInternalVkUi

    override fun isFavorite(): Boolean = dataProvider.isFavorite()

    /**
     * True only when the app asks for policy confirmation and the cache holds no confirmation for
     * appId; with no app it is false.
     */
    override fun isNotConfirmedApp(): Boolean =
        dataProvider.app?.needPolicyConfirmation == true &&
                !SuperappBrowserCore.cache().isConfirmed(appId)

    override fun onCreate() {
        val data = view.getData()
        dataProvider = when (data) {
            is VkUiData.Page -> VkUiPageDataProvider(data)
            is VkUiData.App -> {
                val appData = VkUiAppDataProvider(data)
                val application = data.app
                val analytics = VkAppsAnalytics(
                    appId = application.id,
                    isHtmlGame = application.isHtmlGame(),
                    source = data.source,
                    trackCode = application.trackCode,
                    originalUrl = data.originalUrl
                )
                // Only the App branch registers listeners and sets analytics; for Page data
                // analytics stays null and openAppListeners stays empty.
                openAppListeners.add(analytics)
                openAppListeners.add(SuperappBrowserCore.cache())
                this.analytics = analytics
                appData
            }
        }
    }

    override fun onPolicyConfirmClick() {
        // The id is read once, so the success handler marks as confirmed the same id that was sent
        // in the request.
        val appId = appId
        superappApi.app.sendAppsConfirmPolicy(appId)
            .doOnSubscribe {
                view.setConfirmPolicyLoading(true)
            }
            .doOnError {
                // Loading is turned off here only on error; on success the view moves on to
                // loading the URL instead.
                view.setConfirmPolicyLoading(false)
            }
            .subscribe(
                {
                    // The confirmation is recorded before the URL loads, so isNotConfirmedApp
                    // already returns false for this app once the page is showing.
                    commandsController?.onVkConnectPermissionsGranted()
                    SuperappBrowserCore.cache().setConfirmed(appId, true)
                    view.loadUrlOnPolicyConfirmed()
                },
                {
                    // The failure toast is shown only while the view still has an activity to take
                    // the string from.
                    view.activity()?.getString(R.string.vk_apps_error_has_occured)
                        ?.let { superappUiRouter.showToast(it) }
                }
            ).also {
                // The subscription joins the view's disposables, so it ends together with them.
                view.getDisposables().add(it)
            }
    }

    /**
     * Throws IllegalStateException with this message when the provider has no app, for example
     * with page data.
     */
    override fun requireApp(): WebApiApplication = checkNotNull(dataProvider.app) {
        "Application is null!"
    }

    override fun optionalApp(): WebApiApplication? = dataProvider.app

    @Throws(UnsupportedEncodingException::class)
    override fun processParamsFromJson(jsonObject: JSONObject?): String {
        var params = ""
        val paramsObj = jsonObject?.optJSONObject("params")
        paramsObj?.keys()?.let {
            while (it.hasNext()) {
                val key = it.next()
                try {
                    params += "&" + key + "=" + BridgeUtils.encodeForUrl(paramsObj[key].toString())
                } catch (e: JSONException) {
                    // ignore
                }
            }
        }
        return params
    }

    fun restore(appCache: AppCacheEntry?) {
        // A null argument keeps the current cache entry.
        if (appCache != null) this.appCache = appCache
    }

    override fun updateApp(app: WebApiApplication) {
        val provider = dataProvider
        // Only app-backed providers are updated, so the call does nothing for page data. The
        // provider's data is replaced with a copy that holds the new app, and later reads of app,
        // appId and similar values see it.
        if(isApp() && provider is VkUiAppDataProvider) {
            provider.data = provider.data.copy(
                app = app
            )
        }
    }

    override fun updateLocation(location: String?) {
        dataProvider.location = location
    }
}
