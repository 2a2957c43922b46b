/*
 * Turns a JSON array into VkCardBind items in array order; a non-object element throws.
 */
package com.vk.superapp.api.dto.checkout.model

import org.json.JSONArray

data class VkCardBindList(
    val list: List<VkCardBind>
) {
    internal constructor(jo: JSONArray) : this(
        list = List(jo.length()) {
            VkCardBind(jo.getJSONObject(it))
        }
    )
}
