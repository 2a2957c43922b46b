/*
 * A request that treats any parsed response as success and returns true.
 */
package com.vk.superapp.api.internal

import org.json.JSONObject

open class WebBoolApiRequest(method: String) : WebApiRequest<Boolean>(method) {

    override fun parse(json: JSONObject) = true
}
