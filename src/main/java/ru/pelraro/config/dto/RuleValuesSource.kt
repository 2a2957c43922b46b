package ru.pelraro.config.dto

import ru.pelraro.mailapp.AppSettings.Config

/**
 * The values of a category rule: its edit action's mode and options.
 */
class RuleValuesSource(rule: Config.CategoryRuleSettings) : RuleSource {
    override val name: String = rule.actionGroup.editAction.mode
    override val options: List<String> = rule.actionGroup.editAction.options
}
