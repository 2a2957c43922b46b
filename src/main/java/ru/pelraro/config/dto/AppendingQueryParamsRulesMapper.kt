/*
 * Converts each settings appending rule into a configuration rule and compiles its URL validation
 * regex up front. A rule whose regex fails to compile is logged and dropped, so the returned list
 * can be shorter than the input. The nested data class only exposes the converted values through
 * the Configuration.AppendingRule accessors.
 */
package ru.pelraro.config.dto

import java.util.Collections
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "DTOAppendingQueryParamsRulesMapper", logLevel = Level.D)
class AppendingQueryParamsRulesMapper {
    fun map(from: List<Config.AppendingQueryParamsRule>): List<Configuration.AppendingRule> {
        // Wrapping in unmodifiableList stops callers from adding or removing rules, and the output
        // keeps the input order.
        return Collections.unmodifiableList(buildList {
            from.forEach { rule ->
                try {
                    add(
                        AppendingQueryParamsRuleImpl(
                            name = rule.name,
                            requiredAttributes = rule.requiredAttributes.toSet(),
                            pattern = Pattern.compile(rule.urlValidationPattern),
                            urlLocation = rule.targetUrlLocation,
                            queryParams = rule.queryParams
                        )
                    )
                } catch (e: PatternSyntaxException) {
                    LOG.e("Parsing regex field failed!", e)
                }
            }
        })
    }

    /**
     * As a data class, equals and hashCode compare all five fields. Pattern does not override
     * equals, so two rules compiled from the same regex text are unequal unless they share one
     * Pattern instance.
     */
    data class AppendingQueryParamsRuleImpl(
        override val name: String,
        private val requiredAttributes: Set<String>,
        private val pattern: Pattern,
        private val urlLocation: String,
        private val queryParams: Map<String, String>
    ) : Configuration.AppendingRule {
        override fun urlLocation(): String = urlLocation

        override fun pattern(): Pattern = pattern

        override fun requiredAttributes(): Set<String> = requiredAttributes

        override fun queryParams(): Map<String, String?> = queryParams
    }

    companion object {
        private val LOG = Log.getLog(AppendingQueryParamsRulesMapper::class.java)
    }
}
