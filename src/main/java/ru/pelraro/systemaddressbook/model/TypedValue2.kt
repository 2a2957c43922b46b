package ru.pelraro.systemaddressbook.model

/**
 * A contact entry: its data kind type (e.g. a phone type) and its value. Compared by both.
 */
data class TypedValue2(val type: Int, val value: String?)
