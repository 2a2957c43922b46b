package ru.pelraro.portal.app.adapter.analytics

/**
 * Event tracking of a mini app: the portal apps' Analytics2 (withPrefix gives a tracker whose
 * event names carry a prefix).
 */
typealias Analytics = Analytics2
