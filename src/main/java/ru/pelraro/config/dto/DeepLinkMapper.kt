/*
 * Turns pattern rules into deep link definitions by compiling each URL pattern and keeping only
 * usable rules. compilePattern logs a malformed regex and returns null, so toDeepLinks can skip
 * that rule. The result is a read-only list of MailAppDeepLink values.
 */
package ru.pelraro.config.dto

import java.util.Collections
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "DTOMailAppDeepLinkMapper")
internal class DeepLinkMapper {
    /**
     * Plain holder for Configuration.DeepLink that keeps the already compiled Pattern alongside
     * the raw action, component, parameter mapping and extra.
     */
    class MailAppDeepLink constructor(
            override val pattern: Pattern,
            override val action: String?,
            override val component: String?,
            override val paramsMapping: Map<String, String>,
            override val extra: String?
    ): Configuration.DeepLink

    /**
     * Returns null instead of throwing on a malformed regex, so one bad rule does not stop the
     * remaining rules from mapping.
     */
    private fun compilePattern(pattern: String): Pattern? = try {
        Pattern.compile(pattern)
    } catch (e : PatternSyntaxException) {
        LOG.e("Failed to parse URL pattern!", e)
        null
    }

    // Links with an invalid pattern or with neither action nor component are skipped
    fun toDeepLinks(from: List<AppSettings.Config.PatternRule>): List<Configuration.DeepLink> =
            Collections.unmodifiableList(mutableListOf<Configuration.DeepLink>()
            .apply {
                from.forEach {
                    compilePattern(it.pattern)?.let { pattern ->
                            val action = it.action
                            val component = it.component
                            val extra = it.extra

                            if (action.isNullOrBlank() && component.isNullOrBlank()) {
                                LOG.e("Either action or component must not be empty! ")
                                // return@forEach leaves only this rule's lambda, so the loop
                                // carries on with the next rule.
                                return@forEach
                            }

                            add(MailAppDeepLink(
                                    pattern = pattern,
                                    action = action,
                                    component = component,
                                    paramsMapping = it.paramsMapping,
                                    extra = extra
                            ))
                    }
                }
            })

    companion object {
        private val LOG = Log.getLog(DeepLinkMapper::class.java)
    }
}
