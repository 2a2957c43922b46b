/*
 * Exposes the mini app API to the page's JavaScript. Each call either goes through runCommand,
 * which checks it with onJsApiCalled and then runs the matching VkUiCommand on the UI thread, or
 * is handed to the device, navigation or story-box delegate. Every handler takes the page's raw
 * JSON string as data, which may be null.
 */
package com.vk.superapp.browser.internal.bridges.js

import android.webkit.JavascriptInterface
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.features.JsDeviceDelegate
import com.vk.superapp.browser.internal.bridges.js.features.JsNavigationDelegate
import com.vk.superapp.browser.internal.bridges.js.features.JsStoryBoxBridgeDelegate
import com.vk.superapp.browser.internal.commands.controller.VkUiCommand
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.core.utils.ThreadUtils

/**
 * The object the page sees as its Android bridge: each method is named as the page calls it.
 */
open class JsVkBrowserBridge(override val presenter: VkUiView.Presenter) : JsVkBrowserCoreBridge(presenter) {

    /**
     * Each delegate is given this bridge and the same presenter; the methods below pass data to
     * them unchanged.
     */
    private val device = JsDeviceDelegate(this, presenter)
    private val navigation = JsNavigationDelegate(this, presenter)
    private val storyBox = JsStoryBoxBridgeDelegate(this, presenter)

    private fun runCommand(method: JsApiMethodType, command: VkUiCommand, data: String?) {
        // When onJsApiCalled returns false, the call is dropped: no command runs and nothing more
        // happens here.
        if (!onJsApiCalled(method, data)) return
        // JavascriptInterface methods run on a WebView background thread, so the command is posted
        // to the UI thread before it can touch views.
        ThreadUtils.runUiThread {
            // If the presenter has no commands controller, or the controller has no command for
            // this key, the call ends silently. Otherwise data reaches the command exactly as the
            // page sent it.
            presenter.commandsController?.getCmd(command)?.execute(data)
        }
    }

    @JavascriptInterface
    fun VKWebAppJoinGroup(data: String?) = runCommand(JsApiMethodType.JOIN_GROUP, VkUiCommand.JOIN_GROUP, data)

    @JavascriptInterface
    fun VKWebAppLeaveGroup(data: String?) = runCommand(JsApiMethodType.LEAVE_GROUP, VkUiCommand.LEAVE_GROUP, data)

    @JavascriptInterface
    fun VKWebAppAllowMessagesFromGroup(data: String?) =
        runCommand(JsApiMethodType.ALLOW_MESSAGES_FROM_GROUP, VkUiCommand.ALLOW_MESSAGES_FROM_GROUP, data)

    /**
     * The API name and the command name differ here: GET_EMAIL runs VkUiCommand.EMAIL.
     */
    @JavascriptInterface
    fun VKWebAppGetEmail(data: String?) = runCommand(JsApiMethodType.GET_EMAIL, VkUiCommand.EMAIL, data)

    @JavascriptInterface
    fun VKWebAppGetPhoneNumber(data: String?) = runCommand(JsApiMethodType.GET_PHONE_NUMBER, VkUiCommand.PHONE, data)

    @JavascriptInterface
    fun VKWebAppCopyText(data: String?) = runCommand(JsApiMethodType.COPY_TEXT, VkUiCommand.COPY_TEXT, data)

    @JavascriptInterface
    fun VKWebAppShowCommunityWidgetPreviewBox(data: String?) = runCommand(
        JsApiMethodType.SHOW_COMMUNITY_WIDGET_PREVIEW_BOX, VkUiCommand.COMMUNITY_WIDGET_PREVIEW_BOX, data
    )

    /**
     * This uses the same onJsApiCalled check as runCommand but then shows the home-screen dialog
     * directly; data is used only for that check.
     */
    @JavascriptInterface
    fun VKWebAppAddToHomeScreen(data: String?) {
        if (!onJsApiCalled(JsApiMethodType.ADD_TO_HOME_SCREEN, data)) return
        ThreadUtils.runUiThread { presenter.view.showAddToHomeScreenDialog() }
    }

    @JavascriptInterface
    fun VKWebAppShowStoryBox(data: String?) = storyBox.delegateVKWebAppShowStoryBox(data)

    /**
     * Calls forwarded to delegates skip runCommand, so any check on them has to happen inside the
     * delegate.
     */
    @JavascriptInterface
    fun VKWebAppAllowNotifications(data: String?) = device.delegateVKWebAppAllowNotifications(data)

    @JavascriptInterface
    fun VKWebAppDenyNotifications(data: String?) = device.delegateVKWebAppDenyNotifications(data)

    @JavascriptInterface
    fun VKWebAppFlashGetInfo(data: String?) = device.delegateVKWebAppFlashGetInfo(data)

    @JavascriptInterface
    fun VKWebAppFlashSetLevel(data: String?) = device.delegateVKWebAppFlashSetLevel(data)

    @JavascriptInterface
    fun VKWebAppGetGeodata(data: String?) = device.delegateVKWebAppGetGeodata(data)

    @JavascriptInterface
    fun VKWebAppSetLocation(data: String?) = device.delegateVKWebAppSetLocation(data)

    @JavascriptInterface
    fun VKWebAppStorageGet(data: String?) = device.delegateVKWebAppStorageGet(data)

    @JavascriptInterface
    fun VKWebAppStorageGetKeys(data: String?) = device.delegateVKWebAppStorageGetKeys(data)

    @JavascriptInterface
    fun VKWebAppStorageSet(data: String?) = device.delegateVKWebAppStorageSet(data)

    @JavascriptInterface
    fun VKWebAppOpenCodeReader(data: String?) = navigation.delegateVKWebAppOpenCodeReader(data)

    @JavascriptInterface
    fun VKWebAppOpenContacts(data: String?) = navigation.delegateVKWebAppOpenContacts(data)

    @JavascriptInterface
    fun VKWebAppOpenQR(data: String?) = navigation.delegateVKWebAppOpenQR(data)
}
