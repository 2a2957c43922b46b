package ru.pelraro.ui.addressbook.model

/**
 * What the contact card can offer for its contact, worked out step by step as its data loads:
 * all off until set.
 */
data class ContactStateModel(
    var hasEmail: Boolean = false,
    var saveContactAvailable: Boolean = false,
    var muted: Boolean = false,
    var addFilterAvailable: Boolean = false,
    var callAvailable: Boolean = false
)
