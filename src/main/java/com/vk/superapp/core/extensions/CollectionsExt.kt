/*
 * Joins a collection into one string with a delimiter between items, optionally transforming each
 * element first.
 */
package com.vk.superapp.core.extensions

inline fun <E> Collection<E>.join(delimiter: String, noinline transform: ((E?) -> Any?)? = null): String {
    if (isEmpty()) {
        return ""
    }

    val builder = StringBuilder()
    builder.setLength(0)
    for (element in this) {
        // A null transform result falls back to the element itself; a null element is appended as
        // "null".
        var preappedElement: Any? = transform?.invoke(element) ?: element
        when (preappedElement) {
            is Int -> builder.append(preappedElement as Int)
            is Long -> builder.append(preappedElement as Long)
            else -> builder.append(preappedElement)
        }
        builder.append(delimiter)
    }

    // Every element adds a trailing delimiter, so the last one is cut; listOf(1, 2) with ", "
    // builds "1, 2, " and becomes "1, 2".
    builder.setLength(builder.length - delimiter.length)
    return builder.toString()
}
