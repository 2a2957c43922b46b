package ru.pelraro.config

/**
 * What tapping a smart reply bubble does; configStr is the value the config names it by.
 */
enum class BubbleAction(val configStr: String) {
    APPEND("append"),
    OPEN_EDIT("open_edit")
}
