/*
 * Opens the story box for a JavaScript request through the superapp UI router. The request is
 * tagged with the presenter's dialog id, its app id and the request_id from the payload. Nothing
 * happens when no presenter is set. The disposable returned by the router is tied to the view's
 * lifetime, and a null disposable is reported as UNSUPPORTED_PLATFORM.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.bridges.dto.WebStoryBoxData
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.internal.utils.VkAppsErrors
import com.vk.superapp.browser.internal.utils.disposeOnDestroyOf
import org.json.JSONException
import org.json.JSONObject

class JsStoryBoxBridgeDelegate(private val bridge: JsVkBrowserCoreBridge, private val delegate: VkUiView.Presenter?) {

    internal fun delegateVKWebAppShowStoryBox(data: String?) {
        delegate?.let { presenter ->
            if (bridge.isAlreadyRunning(JsApiMethodType.SHOW_STORY_BOX)) return
            if (!bridge.onJsApiCalled(JsApiMethodType.SHOW_STORY_BOX, data)) return

            // Only null data gets MISSING_PARAMS. An empty string reaches JSONObject, throws
            // JSONException, and is sent through sendError.
            if (data == null) {
                bridge.sendEventFailed(JsApiMethodType.SHOW_STORY_BOX, VkAppsErrors.Client.MISSING_PARAMS)
                return
            }

            try {
                val json = JSONObject(data)
                // optString returns an empty string when request_id is absent.
                val requestId = json.optString("request_id")
                val storyBoxData = WebStoryBoxData(presenter.dialogId, presenter.appId, requestId)
                val disposable = superappUiRouter.openStoryBox(json, storyBoxData)
                // When openStoryBox returns null, the elvis branch sends UNSUPPORTED_PLATFORM.
                disposable?.disposeOnDestroyOf(presenter.view)
                    ?: bridge.sendEventFailed(JsApiMethodType.SHOW_STORY_BOX, VkAppsErrors.Client.UNSUPPORTED_PLATFORM)
            } catch (e: JSONException) {
                bridge.sendError(e)
            }
        }
    }

}
