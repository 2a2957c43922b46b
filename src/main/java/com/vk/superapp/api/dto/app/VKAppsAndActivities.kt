/*
 * Combines a list of app sections and a list of web app activities into one value.
 */
package com.vk.superapp.api.dto.app

public data class VKAppsAndActivities(
    public val appSections: List<AppsSection>,
    public val activities: List<WebAppActivities>
)
