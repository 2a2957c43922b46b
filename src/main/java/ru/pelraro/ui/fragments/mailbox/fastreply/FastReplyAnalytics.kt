package ru.pelraro.ui.fragments.mailbox.fastreply

/**
 * Events of the fast reply panel: its carousel of suggested replies and its edit field.
 */
interface FastReplyAnalytics {

    fun updateModes(isEditMode: Boolean, isCarouselMode: Boolean)

    fun onItemShown(position: Int)

    fun onItemClicked()

    fun onItemSendClicked()

    fun onScrollDetected()

    fun onEditClicked()

    fun onCloseEdit()

    fun onCleanInput()

    fun onOpenFullScreenEdit()

    fun onSendClicked(isFromEdit: Boolean)

    fun onToggleToCarousel()

    fun onToggleToEdit()
}
