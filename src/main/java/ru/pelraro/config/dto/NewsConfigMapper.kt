/*
 * Builds the news config from the news settings, converting each URL parameter to a PulseUrlParam.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings
import ru.pelraro.portal.kit.adapters.PulseUrlParam

internal class NewsConfigMapper {
    fun toNewsConfig(from: AppSettings.Config.NewsSettings): Configuration.NewsConfig {
        // An empty list is replaced by the single fromSA default unless empty lists are allowed.
        // For example, an empty list with the flag false gives [fromSA=1], and with the flag true
        // gives [].
        val urlParams = if (from.urlParam.isEmpty() && !from.isEmptyUrlParamsAllowed) {
            listOf(FROM_SA_PARAM)
        } else {
            from.urlParam.map {
                PulseUrlParam(it.key, it.value, it.type)
            }
        }
        return Configuration.NewsConfig(
            from.newsUrl,
            from.newsLimit,
            urlParams
        )
    }

    companion object {
        // Used when no URL params are configured and an empty list is not allowed
        private val FROM_SA_PARAM = PulseUrlParam("fromSA", "1", "MRG")
    }
}
