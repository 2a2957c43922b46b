package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.config.MetaThreadStatusMatcher
import ru.pelraro.mailapp.AppSettings.Config

/**
 * The meta-thread status patterns and the status of logins none of them matches; an unknown
 * default status name gives FORCE_DISABLED.
 */
class MetaThreadStatusResolverMapper {
    fun map(from: Config.Folder): MetaThreadStatusMatcher {
        val status = from.status
        val patterns = PatternMapper()
        return MetaThreadStatusMatcher(
            patterns.map(status.forceEnabledPattern),
            patterns.map(status.forceDisabledPattern),
            patterns.map(status.useUiFlagPattern),
            Configuration.MetaThreadStatus.values().firstOrNull { it.name.equals(status.defaultStatus, true) }
                ?: Configuration.MetaThreadStatus.FORCE_DISABLED
        )
    }
}
