/*
 * Loads catalog sections for a section id, optionally near a location, and parses each element of
 * the response array with AppsSection.parse, in order.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class AppsGetVKApps(val sectionId: String, lat: Double = 0.0, lon: Double = 0.0) : WebApiRequest<List<AppsSection>>("apps.getVkApps") {

    init {
        param("section_id", sectionId)
        // Coordinates are sent only when both are non-zero: lat 55.7 with lon 0.0 sends neither.
        if (lat != 0.0 && lon != 0.0) {
            param("latitude", lat.toString())
            param("longitude", lon.toString())
        }
    }

    override fun parse(json: JSONObject): List<AppsSection> {
        val list = arrayListOf<AppsSection>()
        val arr = json.getJSONArray("response")
        var i = 0
        val size = arr.length()
        while (i < size) {
            val item = arr.getJSONObject(i)
            list += AppsSection.parse(item)
            i++
        }
        return list
    }
}
