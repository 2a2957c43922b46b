package com.vk.superapp.bridges

import android.net.Uri
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.bridges.dto.CommunityWidget
import com.vk.superapp.bridges.dto.ScopeItem
import com.vk.superapp.bridges.dto.VkAlertData
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.bridges.dto.WebStoryBoxData
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 *
 * Describes methods for any actions from Web.
 *
 */
@Suppress("UnnecessaryAbstractClass")
@Keep
interface SuperappUiRouterBridge {

    /**
     * It method requests [permission] from the user and reports the result to [callback].
     */
    @Keep
    fun openPermissionDialog(permission: Permission, callback: OnPermissionCallback)

    /**
     * It method called when need show report for application with [appId]
     */
    @Keep
    fun showReport(appId: Long)

    /**
     * It method called when open article by link
     */
    @Keep
    fun openArticle(json: JSONObject, isOpenNewScreen: Boolean): Completable

    /**
     * It method called when story box required open
     */
    @Keep
    fun openStoryBox(json: JSONObject, data: WebStoryBoxData): Disposable?

    /**
     * It method called when open friends catalog
     */
    @Keep
    fun openListFriends(isMulti: Boolean)

    /**
     * It method called when application need renew permission
     */
    @Keep
    fun openScopesRequest(
        requestedScopes: List<ScopeItem>,
        allowedScopes: List<ScopeItem>,
        callback: ScopesCallback
    )

    /**
     * Shows the alert described by data. The action the user picks is delivered to callback.
     */
    @Keep
    fun showAlert(data: VkAlertData, callback: OnAlertClickCallback)

    @Keep
    interface OnAlertClickCallback {
        fun onItemSelected(data: VkAlertData.Action)
    }

    /**
     * Show toast with [text]
     */
    @Keep
    fun showToast(text: String)

    /**
     * Send invite screen for share application
     */
    @Keep
    fun shareVkApp(app: WebApiApplication, url: String, requestCode: Int)

    /**
     * Share link
     */
    @Keep
    fun shareLinkWithResult(url: String, requestCode: Int)

    /**
     * It method called when open community widget
     */
    @Keep
    fun openCommunityWidget(widget: CommunityWidget, request: Int)

    /**
     * It method called when open qr scanner
     */
    @Keep
    fun openQrReader(request: Int)

    /**
     * It method called when open image viewer. Return true if this images can be viewer
     */
    @Keep
    fun openImageViewer(startIndex: Int, images: List<WebImage>): Boolean

    /**
     * The body is empty by default, so an implementation may omit it. The call then does nothing.
     */
    @Keep
    fun openPost(appId: Long, params: String) {}

    /**
     * The body is empty by default, like openPost, so an unimplemented call does nothing.
     */
    @Keep
    fun openVkPay(appId: String, action: String, params: String) {}

    /**
     * You can show bottom sheet for current app/game
     */
    @Keep
    fun showBottomSheet(data: WebAppBottomSheetData)

    /**
     * Client can open any internal screen
     */
    @Keep
    fun openWebApp(screen: String, uri: Uri, callback: OpenCallback? = null)

    /**
     * It method called when need show qr code builder
     */
    @Keep
    fun openQrSharing(url: String, title: String, logo: String?)

    /**
     * Asks the user to confirm one ClientPermission. The choice comes back through the bottom
     * sheet's click listener.
     */
    @Keep
    fun openConfirmationScreen(
        data: SuperappUiRouterBridge.ClientPermission,
        callback: WebAppBottomSheetData.OnClickListener
    )

    /**
     * May return null, so callers must handle the case where no fragment is built for the app.
     */
    @Keep
    fun createVkUiFragment(
        app: WebApiApplication,
        viewUrl: String,
        ref: String,
        originalUrl: String,
        isNested: Boolean
    ): Fragment?

    @Keep
    sealed class ClientPermission {

        /**
         * Receive updates from the group
         */
        @Keep
        data class GroupMessage(val group: WebGroup) : ClientPermission()

        /**
         * Join group
         */
        @Keep
        data class GroupJoin(val group: WebGroup) : ClientPermission()

        /**
         * Receive notifications
         */
        @Keep
        object Notification : ClientPermission()
    }

    /**
     * Reports the outcome of openScopesRequest: either the accepted scopes, or a request to edit
     * scopes that were already granted.
     */
    @Keep
    interface ScopesCallback {

        /**
         * It method called when user accept the new permissions.
         */
        @Keep
        fun onPermissionsGranted(scopes: List<ScopeItem>)

        /**
         * It method called when user want change already granted permission.
         */
        @Keep
        fun onShowEditScopesSummary(requested: List<ScopeItem>, scopes: List<ScopeItem>)
    }

    /**
     * Reports the result of openPermissionDialog. Denied permissions arrive as plain strings, not
     * as Permission values.
     */
    @Keep
    interface OnPermissionCallback {

        /**
         * It method called when all permissions was granted.
         */
        @Keep
        fun onPermissionGranted()

        /**
         * It method called when some permissions was denied
         */
        @Keep
        fun onPermissionDenied(permissions: List<String>)
    }

    /**
     * Every method has an empty default, so an implementation overrides only the outcomes it
     * handles.
     */
    @Keep
    interface OpenCallback {

        /**
         * It method called when it can't found screen for navigation
         */
        @Keep
        fun onScreenFailed() {}

        /**
         * It method called when it can found screen for navigation
         */
        @Keep
        fun onSuccess() {}

        /**
         * It method called when navigation failed with [throwable]
         */
        @Keep
        fun onError(throwable: Throwable) {}
    }

    /**
     * These are the only kinds that openPermissionDialog can request.
     */
    @Keep
    enum class Permission {
        /**
         * Access to the camera
         */
        @Keep
        CAMERA,

        /**
         * Read disk file
         */
        @Keep
        DISK
    }
}
