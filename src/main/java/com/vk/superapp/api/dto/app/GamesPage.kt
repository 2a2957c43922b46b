/*
 * Bundles a list of app sections with a separate list of featured applications.
 */
package com.vk.superapp.api.dto.app

public data class GamesPage(
    public val sections: List<AppsSection>,
    public val featured: List<WebApiApplication>
)
