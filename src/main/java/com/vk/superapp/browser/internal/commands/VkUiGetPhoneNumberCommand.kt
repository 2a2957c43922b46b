/*
 * Requests the signed phone number from the account api with the current server time. It sends the
 * returned data and sign as a GET_PHONE_NUMBER Result, and any error of the request becomes a
 * Failed event carrying its message.
 */
package com.vk.superapp.browser.internal.commands

import androidx.fragment.app.Fragment
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import org.json.JSONObject

/**
 * Answers with the user's signed phone_number from the account api.
 */
class VkUiGetPhoneNumberCommand(private val fragment: Fragment) : VkUiBaseCommand() {

    override fun execute(data: String?) {
        // If disposables is null, the safe call skips its argument too, so no request is made.
        disposables?.add(
            superappApi.account.sendAccountGetPhoneNumber(superappApi.getServerTime()).subscribe(
                {
                    bridge?.sendEventOK(
                        JsApiMethodType.GET_PHONE_NUMBER,
                        JSONObject().put("phone_number", it.data).put("sign", it.sign)
                    )
                },
                { bridge?.sendEventFailed(JsApiMethodType.GET_PHONE_NUMBER, it) }
            )
        )
    }
}
