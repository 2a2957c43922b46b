/*
 * Declares the two-sided contract for a web-app screen. The view side offers UI actions such as
 * sharing, QR, flashlight, favorites, notifications, contacts and permission requests. The nested
 * Presenter holds the app, its cache entry, analytics, commands controller, bridge and identity
 * card data, and answers queries about the app. Each presenter points back to its view, and
 * subinterfaces narrow that view's type.
 */
package com.vk.superapp.browser.internal.delegates

import android.app.Activity

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.group.WebGroupShortInfo
import com.vk.superapp.api.dto.identity.WebIdentityCardData
import com.vk.superapp.browser.internal.bridges.WebAppBridge
import com.vk.superapp.browser.internal.commands.controller.VkUiCommandsController
import com.vk.superapp.browser.internal.data.AppCacheEntry
import com.vk.superapp.browser.internal.delegates.data.VkUiCloseData
import com.vk.superapp.browser.internal.delegates.data.VkUiData
import com.vk.superapp.browser.internal.utils.analytics.VkAppsAnalytics
import com.vk.superapp.browser.internal.utils.statusbar.StatusNavBarController
import com.vk.superapp.browser.ui.router.VkWebAppOpenCallback
import com.vk.superapp.browser.ui.router.VkWebAppPermissionCallback

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable

import java.io.UnsupportedEncodingException

import org.json.JSONException
import org.json.JSONObject

interface VkUiView {

    /**
     * Declared to throw JSONException, so Java callers must handle JSON failures.
     */
    @Throws(JSONException::class)
    fun addToFavorites()
    /**
     * Returns a Completable that callers subscribe to for completion or error.
     */
    fun openArticle(params: JSONObject): Completable
    fun share(url: String)
    fun showPrivateGroupConfirmDialog(groupInfo: WebGroupShortInfo)
    fun showAddToHomeScreenDialog()
    /**
     * The logo defaults to null, so callers may pass only the url and title.
     */
    fun openQr(url: String, title: String, logo: String? = null)
    /**
     * Success is reported through onSuccess rather than a return value.
     */
    fun enableFlashlight(enable: Boolean, onSuccess: () -> Unit)
    fun getFlashlightInfo()
    fun addToCommunity()
    fun loadUrlOnPolicyConfirmed()
    fun setConfirmPolicyLoading(loading: Boolean)
    fun getFriends(isMulti: Boolean, isLists: Boolean)
    fun requestNotifications()
    fun allowNotifications()
    fun denyNotifications()
    fun updateAppInfo()
    /**
     * Mutable handler that receives VkUiCloseData; assigning it replaces the previous one.
     */
    var closer: (VkUiCloseData) -> Unit
    /**
     * Nullable, so callers must handle the case where no Activity is available.
     */
    fun activity(): Activity?
    fun requestContacts(requestTypes: List<String>, identityCard: WebIdentityCardData, app: WebApiApplication){
    }

    /**
     * The group id may be null, and the outcome is delivered through the callback.
     */
    fun requestPermissions(scopesList: List<String>, groupId: Long?, app: WebApiApplication, callback: VkWebAppPermissionCallback)

    fun sendPayload(appId: Long, groupId: Long, payload: String)

    /**
     * A CompositeDisposable lets Rx subscriptions be collected and disposed together.
     */
    fun getDisposables(): CompositeDisposable

    fun getData(): VkUiData

    fun release()

    /**
     * The view is read-only here, and subinterfaces override it with a narrower view type.
     */
    interface Presenter {
        val view: VkUiView

        var analytics: VkAppsAnalytics?
        var appCache: AppCacheEntry?

        var commandsController: VkUiCommandsController?
        var isRedirect: Boolean
        var statusNavBarController: StatusNavBarController
        val location: String?

        val appId: Long
        val link: String

        fun onCreate()
        fun updateLocation(location: String?)
        fun onPolicyConfirmClick()
        fun optionalApp(): WebApiApplication?
        fun requireApp(): WebApiApplication
        fun updateApp(app: WebApiApplication)
        // Accepts a null JSON object and is declared to throw UnsupportedEncodingException.
        @Throws(UnsupportedEncodingException::class)
        fun processParamsFromJson(jsonObject: JSONObject?): String
        val urlToLoad: String
        fun isApp(): Boolean
        // Nullable, so callers must handle screens without a dialog id.
        val dialogId: Int?
        val openAppListeners: Collection<VkWebAppOpenCallback>
        fun isInternal(): Boolean
        fun isFavorite(): Boolean
        fun isHtmlGame(): Boolean

        fun isNotConfirmedApp(): Boolean

        var isInErrorState: Boolean

        val hasStatusBarController: Boolean

        var webAppBridge: WebAppBridge?

        var identityCardData: WebIdentityCardData?

    }
}
