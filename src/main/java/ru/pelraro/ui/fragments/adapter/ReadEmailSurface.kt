package ru.pelraro.ui.fragments.adapter

/**
 * The icons of a mail row's quick actions (reply, forward, spam, not spam, delete, flag, unread),
 * which the list adapters put on the actions they offer.
 */
interface ReadEmailSurface {
    fun replyIcon(): Int
    fun forwardIcon(): Int
    fun spamIcon(): Int
    fun notSpamIcon(): Int
    fun deleteIcon(): Int
    fun flagIcon(): Int
    fun unreadIcon(): Int
}
