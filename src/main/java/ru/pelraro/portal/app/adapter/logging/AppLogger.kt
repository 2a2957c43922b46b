/*
 * Gives this package the portal apps' logger type under its own name.
 */
package ru.pelraro.portal.app.adapter.logging

typealias AppLogger = ru.pelraro.portal.app.adapter.logger.AppLogger
