/*
 * A request whose parse ignores the response body and always reports true.
 */
package com.vk.superapp.api.internal

import org.json.JSONObject

open class WebApiBiRequest(method: String) : WebApiRequest<Boolean>(method) {

    override fun parse(json: JSONObject): Boolean = true
}
