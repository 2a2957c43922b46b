/*
 * Handles a web app's request to let a group send messages to the current user. It reads group_id
 * and an optional key, then asks the API whether messages are already allowed, and reports success
 * at once if they are. If they are not, and the bridge allows background work, it loads the group,
 * shows a confirmation screen, and on confirmation calls the allow API with the saved key before
 * reporting success. The key field carries state from execute to the confirmation callback. Parse
 * errors and API errors are sent back through sendEventFailed.
 */
package com.vk.superapp.browser.internal.commands

import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.utils.VkAppsErrors
import io.reactivex.functions.Consumer
import org.json.JSONException
import org.json.JSONObject

class VkUiAllowMessagesFromGroupCommand : VkUiBaseCommand() {

    /**
     * Set on every execute and read only after the user confirms, so a second execute before then
     * replaces the key used for the first request.
     */
    private var key: String? = null

    override fun execute(data: String?) {
        try {
            val jsonData = JSONObject(data)
            // An absent group_id is reported as MISSING_PARAMS, while a present but non-numeric
            // value throws from getLong and is reported as INVALID_PARAMS.
            if (!jsonData.has("group_id")) {
                bridge?.sendEventFailed(
                    JsApiMethodType.ALLOW_MESSAGES_FROM_GROUP,
                    VkAppsErrors.Client.MISSING_PARAMS
                )
                return
            }
            // The null fallback leaves key null when the request has no "key" entry.
            key = jsonData.optString("key", null)
            val groupId = jsonData.getLong("group_id")
            val userId = superappAuth.auth!!.userId
            // If disposables is null, the safe call skips its argument entirely, so no request is
            // sent.
            disposables?.add(
                superappApi.group.sendGroupsIsMessagesAllowed(groupId, userId)
                    .subscribe(
                        Consumer { isAllowed: Boolean ->
                            if (isAllowed) {
                                sendOk()
                            } else if (bridge?.checkForBackgroundWork(
                                    JsApiMethodType.ALLOW_MESSAGES_FROM_GROUP
                                ) == true
                            ) {
                                requestGroupInfo(groupId)
                            }
                        },
                        Consumer { err: Throwable ->
                            bridge?.sendEventFailed(
                                JsApiMethodType.ALLOW_MESSAGES_FROM_GROUP,
                                err
                            )
                        }
                    ))
        } catch (e: JSONException) {
            bridge?.sendEventFailed(
                JsApiMethodType.ALLOW_MESSAGES_FROM_GROUP,
                VkAppsErrors.Client.INVALID_PARAMS
            )
        }
    }

    /**
     * Fetches the group so that the confirmation screen can show it.
     */
    private fun requestGroupInfo(groupId: Long) {
        disposables?.add(
            superappApi.group.sendGroupsGetById(groupId)
                .subscribe(
                    Consumer { group: WebGroup -> requestUserPermission(group) },
                    Consumer { err: Throwable ->
                        bridge?.sendEventFailed(
                            JsApiMethodType.ALLOW_MESSAGES_FROM_GROUP,
                            err
                        )
                    }
                ))
    }

    private fun requestUserPermission(group: WebGroup) {
        val data = SuperappUiRouterBridge.ClientPermission.GroupMessage(group)
        // The callback runs only when the user confirms, and nothing is handled here for a
        // dismissed screen.
        superappUiRouter.openConfirmationScreen(data, { allowMessagesFromGroup(group) })
        // Logs "show" when the screen opens, while sendOk logs "allow" on both the already-allowed
        // path and the newly-allowed path.
        analytics?.addSettingsBoxEvent("allow_messages_from_group", "show")
    }

    private fun allowMessagesFromGroup(group: WebGroup) {
        disposables?.add(
            superappApi.group.sendGroupsAllowMessages(group.id, key)
                .subscribe(
                    Consumer { sendOk() },
                    Consumer { err: Throwable ->
                        bridge?.sendEventFailed(
                            JsApiMethodType.ALLOW_MESSAGES_FROM_GROUP,
                            err
                        )
                    }
                ))
    }

    /**
     * Shared success exit that replies with {"result": true}.
     */
    private fun sendOk() {
        val data = JSONObject()
        data.put("result", true)
        bridge?.sendEventOK(JsApiMethodType.ALLOW_MESSAGES_FROM_GROUP, data)
        analytics?.addSettingsBoxEvent("allow_messages_from_group", "allow")
    }
}
