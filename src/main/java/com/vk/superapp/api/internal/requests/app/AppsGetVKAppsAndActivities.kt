/*
 * Fetches catalog sections and catalog activities in one round trip by running a script through
 * the execute method. The init block sends the section id, optional coordinates and the script.
 * parse then reads the sections and activities arrays from the combined response object and keeps
 * their order.
 */
package com.vk.superapp.api.internal.requests.app

import com.vk.superapp.api.dto.app.AppsSection
import com.vk.superapp.api.dto.app.VKAppsAndActivities
import com.vk.superapp.api.dto.app.WebAppActivities
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class AppsGetVKAppsAndActivities(val sectionId: String, lat: Double = 0.0, lon: Double = 0.0) : WebApiRequest<VKAppsAndActivities>("execute") {

    init {
        param("section_id", sectionId)
        if (lat != 0.0 && lon != 0.0) {
            param("latitude", lat.toString())
            param("longitude", lon.toString())
        }
        // The script reads Args.section_id, Args.latitude and Args.longitude, so these param names
        // must match the ones set above.
        param("code", executeCode)
    }

    override fun parse(result: JSONObject): VKAppsAndActivities {
        val sections = arrayListOf<AppsSection>()
        val activities = arrayListOf<WebAppActivities>()
        val response = result.getJSONObject("response")

        response.getJSONArray("sections")?.let {
            for (i in 0 until it.length()) {
                it.getJSONObject(i).let { section ->
                    sections += AppsSection.parse(section)
                }
            }
        }

        response.getJSONArray("activities")?.let {
            for (i in 0 until it.length()) {
                it.getJSONObject(i).let { section ->
                    activities += WebAppActivities.parse(section)
                }
            }
        }
        return VKAppsAndActivities(sections, activities)
    }

    /**
     * The script calls apps.getVkApps and apps.getCatalogActivities and returns them under the
     * keys sections and activities that parse expects.
     */
    companion object {
        private val executeCode = """var apps = API.apps.getVkApps({
    section_id: Args.section_id,
    latitude: Args.latitude,
    longitude: Args.longitude
});
var activity = API.apps.getCatalogActivities();
var result = { 
    sections: apps,
    activities: activity
};
return result;"""
    }
}
