package ru.pelraro.ui.fragments.mailbox.fastreply

/**
 * Which parts of the fast reply panel a screen offers: none, the carousel of suggested replies,
 * the edit field, or both. EDIT_ONLY_CONST keeps the edit field open for good.
 */
enum class FastReplyMode {
    NONE,
    BOTH,
    CAROUSEL_ONLY,
    EDIT_ONLY,
    EDIT_ONLY_CONST
}
