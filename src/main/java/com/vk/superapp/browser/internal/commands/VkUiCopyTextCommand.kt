/*
 * Parses the call's JSON and puts its text on the clipboard of the bridge's page context as plain
 * text. It then answers COPY_TEXT with the standard ok data.
 */
package com.vk.superapp.browser.internal.commands

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.utils.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

/**
 * Puts the page's "text" on the clipboard.
 */
class VkUiCopyTextCommand : VkUiBaseCommand() {

    override fun execute(data: String?) {
        // Null or non-JSON data throws JSONException here and is answered with INVALID_PARAMS.
        // Valid JSON without "text" gives null and is answered with MISSING_PARAMS.
        val text = try {
            JSONObject(data ?: "").optString("text", null)
        } catch (e: JSONException) {
            bridge?.sendEventFailed(JsApiMethodType.COPY_TEXT, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }
        if (text == null) {
            bridge?.sendEventFailed(JsApiMethodType.COPY_TEXT, VkAppsErrors.Client.MISSING_PARAMS)
            return
        }
        // With no bridge, page or clipboard service, the command stops here and sends no reply.
        val clipboard = bridge?.context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text))
        bridge?.sendEventOK(JsApiMethodType.COPY_TEXT, BaseWebBridge.makeDataResultOk())
    }
}
