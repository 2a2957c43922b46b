/*
 * Names the data class from web.config, not the interface from web.events.
 */
package ru.pelraro.portal.app.adapter.web.h

typealias WebEventsConfig = ru.pelraro.portal.app.adapter.web.config.WebEventsConfig
