/*
 * Builds an ads.retargetingHit call from a pixel code and an event, and reads back the server's
 * success flag.
 */
package com.vk.superapp.api.internal.requests.stat

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

internal class RetargetingHitRequest(code: String, event: String, targetGroupId: Long?) :
    WebApiRequest<Boolean>("ads.retargetingHit") {
    init {
        param("pixel_code", code)
        param("event", event)
        // A null id leaves target_group_id out of the request entirely.
        targetGroupId?.let { param("target_group_id", it) }
    }

    override fun parse(r: JSONObject): Boolean = r.getJSONObject("response").getBoolean("success")
}
