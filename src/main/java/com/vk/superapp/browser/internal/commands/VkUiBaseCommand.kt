/*
 * Base for commands called from the JS bridge. initialize must run before execute so that bridge
 * and permissionsHandler are set; until then, calls made through these nullable fields do nothing.
 * Subclasses reach the RxJava subscription container through the bridge's presenter view.
 */
package com.vk.superapp.browser.internal.commands

import android.content.Intent
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler
import com.vk.superapp.browser.internal.utils.analytics.VkAppsAnalytics
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONException
import org.json.JSONObject

abstract class VkUiBaseCommand {

    protected var bridge: JsVkBrowserCoreBridge? = null
    internal var analytics: VkAppsAnalytics? = null
    protected var permissionsHandler: VkUiPermissionsHandler? = null

    fun initialize(bridge: JsVkBrowserCoreBridge, permissionsHandler: VkUiPermissionsHandler) {
        this.bridge = bridge
        this.permissionsHandler = permissionsHandler
    }

    /**
     * data is the raw JSON request string, and it defaults to null.
     */
    abstract fun execute(data: String? = null)

    @Throws(JSONException::class)
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
     * Wraps a payload as {"type": eventName, "data": data}.
     */
    protected fun createJsonEvent(eventName: String, data: JSONObject): JSONObject {
        val event = JSONObject()
        event.put("type", eventName)
        event.put("data", data)
        return event
    }

    /**
     * Read fresh on every access and null whenever the bridge, its presenter or its view is
     * missing.
     */
    val disposables: CompositeDisposable?
        get() = bridge?.presenter?.view?.getDisposables()
}
