/*
 * Validates the call's params and fetches the group by id. It builds a CommunityWidget from the
 * params, the running app's title, id and icon (the 200-wide image, or an empty url when there is
 * none) and the group, then asks the ui router to open it under REQUEST_WIDGET. Errors up to that
 * point are answered at once. After that, the reply comes only from onActivityResult.
 */
package com.vk.superapp.browser.internal.commands

import android.app.Activity
import android.content.Intent
import com.vk.superapp.bridges.dto.CommunityWidget
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.utils.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

/**
 * Shows the preview of a community widget ("group_id", "type", "code") of the running app.
 */
class VkUiShowCommunityWidgetCommand : VkUiBaseCommand() {

    override fun execute(data: String?) {
        // Null or non-JSON data throws here and is answered with INVALID_PARAMS.
        val params = try {
            JSONObject(data ?: "")
        } catch (e: JSONException) {
            bridge?.sendEventFailed(JsApiMethodType.SHOW_COMMUNITY_WIDGET_PREVIEW_BOX, VkAppsErrors.Client.INVALID_PARAMS)
            return
        }
        // All three keys must be present, but only their presence is checked; a group_id that is
        // not a number reads as 0 through optLong.
        if (!params.has("group_id") || !params.has("type") || !params.has("code")) {
            bridge?.sendEventFailed(JsApiMethodType.SHOW_COMMUNITY_WIDGET_PREVIEW_BOX, VkAppsErrors.Client.MISSING_PARAMS)
            return
        }
        // Without a bridge or a running app, the command ends with no reply.
        val app = bridge?.presenter?.optionalApp() ?: return
        disposables?.add(
            superappApi.group.sendGroupsGetById(params.optLong("group_id")).subscribe(
                { group ->
                    val widget = CommunityWidget(
                        params.optString("type"), app.title, app.icon.getImageByWidth(ICON_WIDTH)?.url ?: "",
                        group.name, app.id, group.id, params.optString("code"), params.optString("type")
                    )
                    // No reply is sent here; it is sent once the widget screen returns a result.
                    superappUiRouter.openCommunityWidget(widget, REQUEST_WIDGET)
                },
                { bridge?.sendEventFailed(JsApiMethodType.SHOW_COMMUNITY_WIDGET_PREVIEW_BOX, it) }
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are ignored; for this code, RESULT_OK is the only
        // success.
        if (requestCode != REQUEST_WIDGET) return
        if (resultCode == Activity.RESULT_OK) {
            bridge?.sendEventOK(JsApiMethodType.SHOW_COMMUNITY_WIDGET_PREVIEW_BOX, BaseWebBridge.makeDataResultOk())
        } else {
            bridge?.sendEventFailed(JsApiMethodType.SHOW_COMMUNITY_WIDGET_PREVIEW_BOX, VkAppsErrors.Client.USER_DENIED)
        }
    }

    companion object {
        private const val REQUEST_WIDGET = 115
        private const val ICON_WIDTH = 200
    }
}
