/*
 * Turns each links replacement setting into a LinksReplacementRule. The name, URL and attribute
 * mapping are copied as they are, and every replacement condition becomes a Condition built from
 * its attribute, operator and value. No entry is filtered, so the output has one rule per input,
 * in input order, inside a read-only list.
 */
package ru.pelraro.config.dto

import java.util.Collections

import ru.pelraro.config.Configuration
import ru.pelraro.logic.markdown.Condition
import ru.pelraro.mailapp.AppSettings.Config

class LinksReplacementRulesMapper {

    private fun toConditions(list: List<Config.LinksReplacement.ReplacementCondition>): List<Condition> {
        return list.map { Condition(it.attribute, it.operator, it.value) }
    }

    fun map(from: List<Config.LinksReplacement>): List<Configuration.LinksReplacementRule> {
        return Collections.unmodifiableList(from.map { rule ->
            LinksReplacementRuleImpl(
                rule.name,
                rule.attributesMapping,
                toConditions(rule.linksReplacementRuleConditions),
                rule.url
            )
        })
    }

    /**
     * This is a plain class, not a data class, so two instances are equal only when they are the
     * same object.
     */
    class LinksReplacementRuleImpl(
        override val name: String,
        private val attrsMapping: Map<String, String?>,
        private val conditions: List<Condition>,
        override val url: String
    ) : Configuration.LinksReplacementRule {
        override fun conditions(): List<Condition> = conditions

        override fun attributesMapping(): Map<String, String?> = attrsMapping
    }
}
