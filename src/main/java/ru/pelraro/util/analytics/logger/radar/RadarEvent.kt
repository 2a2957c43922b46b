package ru.pelraro.util.analytics.logger.radar

import java.io.Serializable

/**
 * One radar analytics event: its name, the account it belongs to (may be empty) and its
 * parameters.
 */
data class RadarEvent(val name: String, val account: String?, val params: Map<String, String>) : Serializable
