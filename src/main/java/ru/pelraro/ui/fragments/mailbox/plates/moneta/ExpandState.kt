package ru.pelraro.ui.fragments.mailbox.plates.moneta

/**
 * Whether the payment plate's receipt rows are shown; UNDEFINED until the user has chosen.
 */
enum class ExpandState {
    EXPANDED,
    COLLAPSED,
    UNDEFINED
}
