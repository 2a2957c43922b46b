package ru.pelraro.calls.chat

/**
 * Told the id of the chat that a calls chat page opened.
 */
interface ChatListener {
    fun onChatId(chatId: String)
}
