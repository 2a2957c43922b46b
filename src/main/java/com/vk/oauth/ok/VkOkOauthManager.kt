package com.vk.oauth.ok

import android.app.Activity
import android.content.Context
import android.content.Intent
import org.json.JSONObject
import ru.ok.android.sdk.OkListener

/**
 * Sign-in with OK by the code flow. The app id and key are the app's string resources
 * vk_ok_app_id and vk_ok_app_key; the redirect uri is OK's okauth://ok<app id>.
 */
object VkOkOauthManager {

    fun getAppId(context: Context): String = string(context, "vk_ok_app_id")

    fun getAppKey(context: Context): String = string(context, "vk_ok_app_key")

    fun getOkRedirectUri(context: Context): String = "okauth://ok" + getAppId(context)

    /**
     * Claims the result of VkOkAuthActivity: the code goes to onSuccess as {"code": ...}; anything
     * else to onError as {"activity_result": resultCode}.
     */
    fun onOAuthCodeFlowResult(requestCode: Int, resultCode: Int, data: Intent?, listener: OkListener): Boolean {
        if (requestCode != VkOkAuthActivity.REQUEST_CODE) return false
        val code = data?.getStringExtra(VkOkAuthActivity.EXTRA_CODE)
        if (resultCode == Activity.RESULT_OK && code != null) {
            listener.onSuccess(JSONObject().put("code", code))
        } else {
            listener.onError(JSONObject().put("activity_result", resultCode).toString())
        }
        return true
    }

    private fun string(context: Context, name: String): String =
        context.getString(context.resources.getIdentifier(name, "string", context.packageName))
}
