/*
 * Supplies fragments for mini app screens to the stack-based router and answers every other
 * navigation request with a fixed default. Only createVkUiFragment builds UI. The remaining
 * overrides do nothing, never complete, or report failure, denial or absence to the caller, so
 * subclasses override the ones they support.
 */
package com.vk.superapp.browser.ui.router

import android.net.Uri
import androidx.fragment.app.Fragment
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.dto.CommunityWidget
import com.vk.superapp.bridges.dto.ScopeItem
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.bridges.dto.WebStoryBoxData
import com.vk.superapp.browser.ui.VkBrowserFragment
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import org.json.JSONObject

open class BaseSuperrappUiRouter : StackSuperrappUiRouter<Fragment>() {

    override fun createVkUiFragment(
        app: WebApiApplication,
        viewUrl: String,
        ref: String,
        originalUrl: String,
        isNested: Boolean
    ): Fragment {
        // Each call creates a new VkBrowserFragment. isNested is passed by name and the other
        // arguments go in the order they arrive.
        return VkBrowserFragment.newInstance(
            app,
            viewUrl,
            ref,
            originalUrl,
            isNested = isNested
        )
    }

    /**
     * Completable.never neither completes nor errors, so a subscriber waiting for the article is
     * never notified.
     */
    override fun openArticle(article: JSONObject, fullRefresh: Boolean): Completable {
        return Completable.never()
    }

    override fun openWebApp(screen: String, uri: Uri, callback: SuperappUiRouterBridge.OpenCallback?) {
        // With a null callback nothing happens; otherwise the caller learns at once that the
        // screen failed to open.
        callback?.onScreenFailed()
    }

    override fun openPost(appId: Long, params: String) {
    }

    override fun openQrReader(request: Int) {
    }

    override fun openQrSharing(url: String, title: String, logo: String?) {
    }

    override fun shareVkApp(app: WebApiApplication, url: String, requestCode: Int) {
    }

    override fun openVkPay(appId: String, action: String, params: String) {
    }

    override fun openCommunityWidget(widget: CommunityWidget, request: Int) {
    }

    override fun openListFriends(isMulti: Boolean) {
    }

    /**
     * Null means there is no Disposable for the caller to dispose.
     */
    override fun openStoryBox(box: JSONObject, data: WebStoryBoxData): Disposable? {
        return null
    }

    override fun openPermissionDialog(
        permission: SuperappUiRouterBridge.Permission,
        callback: SuperappUiRouterBridge.OnPermissionCallback
    ) {
        // Denial arrives with an empty list before this method returns, whatever permission was
        // requested.
        callback.onPermissionDenied(emptyList())
    }

    override fun openConfirmationScreen(data: SuperappUiRouterBridge.ClientPermission, callback: WebAppBottomSheetData.OnClickListener) {
    }

    /**
     * False tells the caller that no viewer opened, whatever startIndex or images were given.
     */
    override fun openImageViewer(startIndex: Int, images: List<WebImage>): Boolean {
        return false
    }

    override fun openScopesRequest(requestedScopes: List<ScopeItem>, allowedScopes: List<ScopeItem>, callback: SuperappUiRouterBridge.ScopesCallback) {
    }

    override fun showBottomSheet(data: WebAppBottomSheetData) {
    }

    override fun showReport(appId: Long) {
    }

    override fun shareLinkWithResult(url: String, requestCode: Int) {
    }
}
