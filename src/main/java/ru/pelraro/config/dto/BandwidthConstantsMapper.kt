/*
 * Copies the configured poor, moderate and good bandwidth thresholds, in kbps, into
 * BandwidthConstants in that order.
 */
package ru.pelraro.config.dto

import ru.pelraro.mailapp.AppSettings.Config
import ru.pelraro.util.connection_class.BandwidthConstants

class BandwidthConstantsMapper {
    fun map(from: Config): BandwidthConstants = BandwidthConstants(from.bandwidthPoorKbps, from.bandwidthModerateKbps, from.bandwidthGoodKbps)
}
