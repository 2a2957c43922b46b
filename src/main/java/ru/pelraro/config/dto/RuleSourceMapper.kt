package ru.pelraro.config.dto

/**
 * Turns one part of a category rule into the name-to-options map a CategoryConfig holds.
 */
class RuleSourceMapper {
    fun map(source: RuleSource): Map<String, List<String>> = mapOf(source.name to source.options)
}

/**
 * One part of a category rule: a name and its options.
 */
interface RuleSource {
    val name: String
    val options: List<String>
}
