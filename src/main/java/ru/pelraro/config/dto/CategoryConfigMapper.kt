/*
 * Turns category rule settings into a Configuration.CategoryConfigList. Rules with no categories
 * are dropped, and each remaining rule keeps its categories plus its values and extras mapped
 * through RuleSourceMapper.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

class CategoryConfigMapper {
    fun toCategoryConfigList(from: List<Config.CategoryRuleSettings>): Configuration.CategoryConfigList {
        val ruleSourceMapper = RuleSourceMapper()
        // If the input is empty, or every rule lacks categories, the result holds an empty list.
        val configs = from
            .filter { it.categories.isNotEmpty() }
            .map {
                Configuration.CategoryConfig(
                    it.categories,
                    ruleSourceMapper.map(RuleValuesSource(it)),
                    ruleSourceMapper.map(RuleExtrasSource(it)),
                )
            }
        return Configuration.CategoryConfigList(configs)
    }
}
