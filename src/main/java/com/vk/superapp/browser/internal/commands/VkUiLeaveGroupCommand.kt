/*
 * Handles a web app's leave-group request. It reads group_id, fetches short group info, and shows
 * a confirmation bottom sheet only when that info marks the user as a member. Confirming calls
 * leaveGroup, while the negative button and cancelling the sheet both report USER_DENIED. A
 * non-member gets result true without any leave request. All results go back through bridge under
 * LEAVE_GROUP, and each subscription is added to disposables.
 */
package com.vk.superapp.browser.internal.commands

import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.utils.VkAppsErrors
import com.vk.superapp.core.utils.WebLogger
import org.json.JSONObject

public class VkUiLeaveGroupCommand : VkUiBaseCommand() {

    override fun execute(data: String?) {
        // A null payload is ignored entirely, and no event, success or failure, is sent back.
        if (data != null) {
            try {
                val params = JSONObject(data)
                // getLong throws if group_id is missing or not numeric. The broad catch below
                // turns that into INVALID_PARAMS and logs the exception.
                val groupId = params.getLong("group_id")
                val disposable = superappApi.group.sendGetGroupShortInfo(groupId)
                    .subscribe(
                        { info ->
                            if (info.isMember == 1) {
                                // Without a context the confirmation sheet cannot be shown
                                val context = bridge?.context ?: return@subscribe
                                // Picks the photo variant for width 200. If none is returned, the
                                // icon is null.
                                val icon = info.photo.getImageByWidth(200)?.url
                                val title = info.info.name
                                val subtitle =
                                    context.getString(R.string.vk_apps_leave_group_subtitle)
                                val positiveButton =
                                    context.getString(R.string.vk_apps_leave_group)
                                val negativeButton =
                                    context.getString(R.string.vk_apps_cancel_request)
                                // The negative button and dismissing the sheet both send
                                // USER_DENIED, so the web app gets an answer however the sheet
                                // closes without confirming. The positive button passes leaveGroup
                                // the id from the fetched info, not the requested groupId.
                                superappUiRouter.showBottomSheet(
                                    WebAppBottomSheetData
                                        .Builder()
                                        .setIcon(icon, true)
                                        .setTitle(title)
                                        .setMessage(subtitle)
                                        .setPositiveButton(
                                            positiveButton,
                                            { leaveGroup(info.info.id) }
                                        )
                                        .setNegativeButton(
                                            negativeButton,
                                            {
                                                bridge?.sendEventFailed(
                                                    JsApiMethodType.LEAVE_GROUP,
                                                    VkAppsErrors.Client.USER_DENIED
                                                )
                                            }
                                        )
                                        .setOnCancelListener {
                                            bridge?.sendEventFailed(
                                                JsApiMethodType.LEAVE_GROUP,
                                                VkAppsErrors.Client.USER_DENIED
                                            )
                                        }
                                        .build()
                                )
                            } else {
                                // The user is already not a member, so the request counts as done
                                // and result true is sent without calling the leave API.
                                val result = JSONObject().put("result", true)
                                bridge?.sendEventOK(JsApiMethodType.LEAVE_GROUP, result)
                            }
                        },
                        { bridge?.sendEventFailed(JsApiMethodType.LEAVE_GROUP, it) }
                    )
                disposables?.add(disposable)
            } catch (e: Exception) {
                bridge?.sendEventFailed(
                    JsApiMethodType.LEAVE_GROUP,
                    VkAppsErrors.Client.INVALID_PARAMS
                )
                WebLogger.e(e)
            }
        }
    }

    /**
     * Calls the leave API and maps its boolean reply. true becomes an OK event with result true,
     * false becomes UNKNOWN_ERROR, and a request error is passed to the bridge as it is.
     */
    private fun leaveGroup(groupId: Long) {
        val disposable = superappApi.group.sendGroupsLeave(groupId)
            .subscribe(
                {
                    if (it) {
                        val async = JSONObject()
                            .put("result", true)
                        bridge?.sendEventOK(JsApiMethodType.LEAVE_GROUP, async)
                    } else {
                        bridge?.sendEventFailed(JsApiMethodType.LEAVE_GROUP, VkAppsErrors.Client.UNKNOWN_ERROR)
                    }
                },
                { bridge?.sendEventFailed(JsApiMethodType.LEAVE_GROUP, it) }
            )
        disposables?.add(disposable)
    }
}
