/*
 * Handles a web app's join-group request. It reads group_id from the JSON payload and asks the API
 * whether the current user already belongs to that group. Only if the user does not belong does it
 * load the group and show a confirmation screen. Confirming calls joinGroup, declining reports
 * USER_DENIED, and every outcome, including API errors, goes back through bridge under JOIN_GROUP.
 * Each Rx subscription is added to disposables, and the group lookup starts only inside the
 * membership callback, so the calls always run in that order.
 */
package com.vk.superapp.browser.internal.commands

import androidx.fragment.app.Fragment
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.bridges.SuperappUiRouterBridge
import com.vk.superapp.bridges.dto.WebAppBottomSheetData
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.bridges.superappNotification
import com.vk.superapp.bridges.superappUiRouter
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.utils.VkAppsErrors
import org.json.JSONException
import org.json.JSONObject

public class VkUiJoinGroupCommand(val fragment: Fragment) : VkUiBaseCommand() {

    override fun execute(data: String?) {
        try {
            val params = JSONObject(data)
            // A payload without group_id gets MISSING_PARAMS. A present but negative value, such
            // as -5, gets INVALID_PARAMS, while zero passes the check.
            if (params.has("group_id")) {
                // getInt throws JSONException for a non-numeric value such as "abc", and the catch
                // below turns that into INVALID_PARAMS.
                if (params.getInt("group_id") >= 0) {
                    val groupId: Long = params.getLong("group_id")
                    val auth = superappAuth.auth!!
                    // Membership is checked first so that a user already in the group gets result
                    // true at once, with no confirmation screen and no join request.
                    disposables?.add(
                        superappApi.group.sendGroupsIsMember(
                            groupId,
                            auth.userId
                        ).subscribe(
                            { checkAuth ->
                                if (checkAuth) {
                                    val result = JSONObject()
                                        .put("result", true)
                                    bridge?.sendEventOK(
                                        JsApiMethodType.JOIN_GROUP,
                                        result
                                    )
                                } else {
                                    // The user is not yet a member, so the full group is fetched.
                                    // The confirmation screen needs the WebGroup, and joinGroup
                                    // later takes its id from it.
                                    disposables?.add(
                                        (superappApi.group.sendGroupsGetById(
                                            groupId
                                        )).subscribe(
                                            { group ->
                                                superappUiRouter.openConfirmationScreen(
                                                    SuperappUiRouterBridge.ClientPermission.GroupJoin(
                                                        group
                                                    ),
                                                    object : WebAppBottomSheetData.OnClickListener {
                                                        override fun onPositiveClick() {
                                                            joinGroup(group)
                                                        }

                                                        // Declining sends USER_DENIED, and no join request
                                                        // is made.
                                                        override fun onNegativeClick() {
                                                            bridge?.sendEventFailed(
                                                                JsApiMethodType.JOIN_GROUP,
                                                                VkAppsErrors.Client.USER_DENIED
                                                            )
                                                        }
                                                    }
                                                )
                                                // The show event is logged as soon as the screen is
                                                // requested, before the user has answered.
                                                analytics?.addSettingsBoxEvent(
                                                    "join_group",
                                                    "show"
                                                )
                                            },
                                            { error ->
                                                bridge?.sendEventFailed(
                                                    JsApiMethodType.JOIN_GROUP,
                                                    error
                                                )
                                            }
                                        )
                                    )
                                }
                            },
                            { error ->
                                bridge?.sendEventFailed(
                                    JsApiMethodType.JOIN_GROUP,
                                    error
                                )
                            }
                        )
                    )
                } else {
                    bridge?.sendEventFailed(
                        JsApiMethodType.JOIN_GROUP,
                        VkAppsErrors.Client.INVALID_PARAMS
                    )
                }
            } else {
                bridge?.sendEventFailed(JsApiMethodType.JOIN_GROUP, VkAppsErrors.Client.MISSING_PARAMS)
            }
        } catch (ex: JSONException) {
            // Covers malformed JSON as well as a group_id that cannot be read as a number.
            bridge?.sendEventFailed(JsApiMethodType.JOIN_GROUP, VkAppsErrors.Client.INVALID_PARAMS)
        }
    }

    /**
     * Sends the join request for the confirmed group and answers the web app with result true once
     * the request succeeds.
     */
    private fun joinGroup(group: WebGroup) {
        disposables?.add(
            superappApi.group.sendGroupsJoin(group.id, false)
                .doOnNext {
                    // doOnNext runs before the subscriber below, so the groups-updated
                    // notification goes out before the OK event reaches the web app. An error
                    // skips both and is forwarded as a failure instead.
                    superappNotification?.notifyGroupsUpdated()
                }
                .subscribe(
                    {
                        val params = JSONObject()
                        params.put("result", true)
                        bridge?.sendEventOK(
                            JsApiMethodType.JOIN_GROUP,
                            params
                        )
                    },
                    { bridge?.sendEventFailed(JsApiMethodType.JOIN_GROUP, it) }
                )
        )
    }
}
