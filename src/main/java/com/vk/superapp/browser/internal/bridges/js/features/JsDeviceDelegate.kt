/*
 * Handles JavaScript bridge calls for device features: notifications, the flashlight, geodata, the
 * page location fragment and per-app key-value storage. Each handler either calls the presenter's
 * view or runs a command from the presenter's commands controller. Most handlers first log a
 * connect event in analytics, then return early when bridge.onJsApiCalled rejects the call.
 * Failures go back through bridge.sendEventFailed with a client error code. The storage handlers
 * skip analytics and add the presenter's app_id to the request JSON before passing it to the
 * command as a string.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.net.Uri
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.commands.controller.VkUiCommand
import com.vk.superapp.browser.internal.delegates.VkUiView
import com.vk.superapp.browser.internal.utils.VkAppsErrors
import com.vk.superapp.core.utils.ThreadUtils
import org.json.JSONException
import org.json.JSONObject

@Suppress("PrivatePropertyName")
open class JsDeviceDelegate(
    protected open val bridge: JsVkBrowserCoreBridge,
    protected open val presenter: VkUiView.Presenter?
) {

    /**
     * Null or empty data yields an object that holds only app_id. A non-empty malformed string
     * makes the JSONObject constructor throw JSONException, which each caller turns into
     * INVALID_PARAMS. An app_id already present in data is replaced.
     */
    private fun parseDataWithAppId(data: String?): JSONObject {
        return if (data.isNullOrEmpty()) {
            JSONObject().put("app_id", presenter?.appId)
        } else {
            JSONObject(data).put("app_id", presenter?.appId)
        }
    }

    fun delegateVKWebAppAllowNotifications(data: String?) {
        presenter?.analytics?.addConnectEvent(JsApiMethodType.ALLOW_NOTIFICATIONS.fullName)
        if (!bridge.onJsApiCalled(JsApiMethodType.ALLOW_NOTIFICATIONS, data)) return

        // The view call is posted to the UI thread instead of running on the calling thread, and
        // nothing is sent back from here.
        ThreadUtils.runUiThread {
            presenter?.view?.requestNotifications()
        }
    }

    fun delegateVKWebAppDenyNotifications(data: String?) {
        presenter?.analytics?.addConnectEvent(JsApiMethodType.DENY_NOTIFICATIONS.fullName)
        if (!bridge.onJsApiCalled(JsApiMethodType.DENY_NOTIFICATIONS, data)) return

        ThreadUtils.runUiThread {
            presenter?.view?.denyNotifications()
        }
    }

    fun delegateVKWebAppFlashGetInfo(data: String?) {
        presenter?.analytics?.addConnectEvent(JsApiMethodType.FLASH_GET_INFO.fullName)
        if (!bridge.onJsApiCalled(JsApiMethodType.FLASH_GET_INFO, data)) return

        // Unlike the notification handlers, this view call runs on the calling thread. Any
        // Throwable it raises is reported as UNSUPPORTED_PLATFORM.
        try {
            presenter?.view?.getFlashlightInfo()
        } catch (t: Throwable) {
            bridge.sendEventFailed(JsApiMethodType.FLASH_GET_INFO, VkAppsErrors.Client.UNSUPPORTED_PLATFORM)
        }
    }

    fun delegateVKWebAppFlashSetLevel(data: String?) {
        presenter?.analytics?.addConnectEvent(JsApiMethodType.FLASH_SET_LEVEL.fullName)
        if (!bridge.onJsApiCalled(JsApiMethodType.FLASH_SET_LEVEL, data)) return

        try {
            // The catch below takes any Throwable, so malformed data is also reported as
            // UNSUPPORTED_PLATFORM, not INVALID_PARAMS.
            val json = JSONObject(data)
            if (!json.has("level")) {
                bridge.sendEventFailed(JsApiMethodType.FLASH_SET_LEVEL, VkAppsErrors.Client.MISSING_PARAMS)
                return
            }

            // Only the sign of level matters. For example, 0.5 or 1 turns the flash on, while 0 or
            // -1 turns it off. A non-numeric level throws and ends in UNSUPPORTED_PLATFORM. The
            // lambda is the failure callback and reports NO_PERMISSIONS.
            val level = json.getDouble("level")
            presenter?.view?.enableFlashlight(level > 0) {
                bridge.sendEventFailed(JsApiMethodType.FLASH_SET_LEVEL, VkAppsErrors.Client.NO_PERMISSIONS)
            }
        } catch (t: Throwable) {
            bridge.sendEventFailed(JsApiMethodType.FLASH_SET_LEVEL, VkAppsErrors.Client.UNSUPPORTED_PLATFORM)
        }
    }

    fun delegateVKWebAppGetGeodata(data: String?) {
        presenter?.analytics?.addConnectEvent(JsApiMethodType.GET_GEODATA.fullName)
        if (!bridge.onJsApiCalled(JsApiMethodType.GET_GEODATA, data)) return

        ThreadUtils.runUiThread {
            // Any reply comes from the GEO command, not from this method.
            presenter?.commandsController?.getCmd(VkUiCommand.GEO)?.execute()
        }
    }

    fun delegateVKWebAppSetLocation(data: String?) {
        presenter?.analytics?.addConnectEvent(JsApiMethodType.SET_LOCATION.fullName)
        if (!bridge.onJsApiCalled(JsApiMethodType.SET_LOCATION, data)) return

        try {
            val json = JSONObject(data)
            if (!json.has("location")) {
                bridge.sendEventFailed(JsApiMethodType.SET_LOCATION, VkAppsErrors.Client.MISSING_PARAMS)
                return
            }
            // The location is URI-encoded and prefixed with '#'. For example, "a b" becomes
            // "#a%20b". An empty location gives null, which is passed to updateLocation as is. OK
            // is sent only after updateLocation returns.
            val encodedLocation = json.optString("location").let { Uri.encode(it) }
            val location = encodedLocation?.takeIf { it.isNotBlank() }?.let { "#$it" }
            presenter?.updateLocation(location)
            bridge.sendEventOK(JsApiMethodType.SET_LOCATION, BaseWebBridge.makeDataResultOk())
        } catch (e: JSONException) {
            bridge.sendEventFailed(JsApiMethodType.SET_LOCATION, VkAppsErrors.Client.INVALID_PARAMS)
        }
    }

    // -----------LOCAL STORAGE INTERACTION---------------
    fun delegateVKWebAppStorageGet(data: String?) {
        // The storage handlers log no analytics event and send no reply themselves. Parse errors
        // are the only failure reported here.
        if (!bridge.onJsApiCalled(JsApiMethodType.STORAGE_GET, data)) return
        val fixedParams = try {
            parseDataWithAppId(data)
        } catch (e: JSONException) {
            bridge.sendEventFailed(JsApiMethodType.STORAGE_GET, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }
        // If the presenter, its controller or the command is missing, the call ends with no reply
        // to the page.
        presenter?.commandsController?.getCmd(VkUiCommand.STORAGE_GET)?.execute(fixedParams.toString())
    }

    fun delegateVKWebAppStorageGetKeys(data: String?) {
        if (!bridge.onJsApiCalled(JsApiMethodType.STORAGE_GET_KEYS, data)) return
        val fixedParams = try {
            parseDataWithAppId(data)
        } catch (e: JSONException) {
            bridge.sendEventFailed(JsApiMethodType.STORAGE_GET_KEYS, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }
        presenter?.commandsController?.getCmd(VkUiCommand.STORAGE_GET_KEYS)?.execute(fixedParams.toString())
    }

    /**
     * Same flow as STORAGE_GET: the page's fields pass through unchanged, and only app_id is added
     * or replaced.
     */
    fun delegateVKWebAppStorageSet(data: String?) {
        if (!bridge.onJsApiCalled(JsApiMethodType.STORAGE_SET, data)) return
        val fixedParams = try {
            parseDataWithAppId(data)
        } catch (e: JSONException) {
            bridge.sendEventFailed(JsApiMethodType.STORAGE_SET, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }
        presenter?.commandsController?.getCmd(VkUiCommand.STORAGE_SET)?.execute(fixedParams.toString())
    }
}
