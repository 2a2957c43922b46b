/*
 * The portal apps' logger type, named here; the same type, not a wrapper.
 */
package ru.pelraro.portal.app.adapter.q

typealias AppLogger = ru.pelraro.portal.app.adapter.logger.AppLogger
