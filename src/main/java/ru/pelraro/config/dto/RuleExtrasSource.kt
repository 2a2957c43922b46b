package ru.pelraro.config.dto

import ru.pelraro.mailapp.AppSettings.Config

/**
 * The extras of a category rule: its text action's text and options.
 */
class RuleExtrasSource(rule: Config.CategoryRuleSettings) : RuleSource {
    override val name: String = rule.actionGroup.textAction.text
    override val options: List<String> = rule.actionGroup.textAction.options
}
