/*
 * Gives this package the portal apps' Analytics2 type as Analytics.
 */
package ru.pelraro.portal.app.adapter.m

typealias Analytics = ru.pelraro.portal.app.adapter.analytics.Analytics2
