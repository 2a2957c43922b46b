/*
 * Pairs a parsed menu response with where it came from (network, cache or a widget update) and
 * exposes that response's apps, update options and widgets directly.
 */
package com.vk.superapp.api.dto.menu

import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.widgets.SuperAppWidget

public data class SuperAppMenuData(
    val response: SuperAppMenuResponse,
    val source: Source
) {

    public val apps: Set<WebApiApplication>
        get() = response.apps

    public val updateOptions: UpdateOptions
        get() = response.updateOptions

    public val widgets: List<SuperAppWidget>
        get() = response.widgets

    public enum class Source {
        NETWORK, CACHE, WIDGET_UPDATE
    }
}
