package ru.pelraro.ui.fragments.mailbox.fastreply

/**
 * The fast reply panel's side of its reply input: editing starts from a bubble or the toggle,
 * the input takes focus (the toolbar stops hiding with scroll) or loses it with text kept (the
 * toolbar hides with scroll again), and a sent reply finishes the edit.
 */
interface FastReplyEditCallbacks {

    fun setEditText(reply: String)

    fun onEditStarted()

    fun onEditCancelled()

    fun onEditResumed()

    fun onEditFinished()
}
