package com.vk.superapp.browser.internal.bridges

import org.json.JSONObject

/**
 * Base of the bridges a web page calls through; holds the reply shapes shared by all of them.
 */
abstract class BaseWebBridge : WebAppBridge {

    companion object {
        /**
         * The data of a plain successful reply: {"result": true}.
         */
        fun makeDataResultOk(): JSONObject = JSONObject().put("result", true)
    }
}
