package ru.pelraro.utils.text

/**
 * Text helpers.
 */
object StringUtils {

    /** The items one under another, each on a line of its own. */
    @JvmStatic
    fun stickAtLineBreaks(items: Collection<String>): String = items.joinToString("\n")
}
