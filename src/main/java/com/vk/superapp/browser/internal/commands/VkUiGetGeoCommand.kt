/*
 * Checks the location permission, then subscribes to the last known location and answers
 * GET_GEODATA with its latitude and longitude. The stream's error branch also uses sendEventOK, so
 * the page gets a Result event either way.
 */
package com.vk.superapp.browser.internal.commands

import androidx.fragment.app.Fragment
import com.vk.location.LocationUtils
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.utils.VkAppsErrors
import org.json.JSONObject

/**
 * Answers with the last known location; without the location permission it fails with
 * NO_PERMISSIONS, and with no location known it answers available: false.
 */
class VkUiGetGeoCommand(private val fragment: Fragment) : VkUiBaseCommand() {

    override fun execute(data: String?) {
        // Without an attached fragment, nothing is sent.
        val context = fragment.context ?: return
        if (!LocationUtils.hasLocationPermission(context)) {
            bridge?.sendEventFailed(JsApiMethodType.GET_GEODATA, VkAppsErrors.Client.NO_PERMISSIONS)
            return
        }
        disposables?.add(
            LocationUtils.getLastKnownLocation(context).subscribe(
                {
                    // Latitude goes under "lat" and longitude under "long".
                    bridge?.sendEventOK(
                        JsApiMethodType.GET_GEODATA,
                        JSONObject().put("available", true).put("lat", it.latitude).put("long", it.longitude)
                    )
                },
                { bridge?.sendEventOK(JsApiMethodType.GET_GEODATA, JSONObject().put("available", false)) }
            )
        )
    }
}
