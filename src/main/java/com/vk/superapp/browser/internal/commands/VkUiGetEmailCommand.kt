/*
 * Asks the account api for the email, passing the server time. It answers GET_EMAIL with the
 * returned data and its sign, and a failed request goes to sendEventFailed with the error's
 * message.
 */
package com.vk.superapp.browser.internal.commands

import androidx.fragment.app.Fragment
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import org.json.JSONObject

/**
 * Answers with the user's signed email from the account api.
 */
class VkUiGetEmailCommand(private val fragment: Fragment) : VkUiBaseCommand() {

    override fun execute(data: String?) {
        // Because of the safe call, a null disposables means the argument is never evaluated, so
        // no request is made and no reply is sent.
        disposables?.add(
            superappApi.account.sendAccountGetEmail(superappApi.getServerTime()).subscribe(
                {
                    bridge?.sendEventOK(
                        JsApiMethodType.GET_EMAIL,
                        JSONObject().put("email", it.data).put("sign", it.sign)
                    )
                },
                { bridge?.sendEventFailed(JsApiMethodType.GET_EMAIL, it) }
            )
        )
    }
}
