/*
 * Attachment slots for a preview plate, with nulls as placeholders, plus its starting scroll
 * offset.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import ru.pelraro.logic.content.AttachInformation

data class AttachesPreviewViewModel(
    val attaches: List<AttachInformation?>,
    val scrollOffset: Int,
)
