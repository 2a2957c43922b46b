/*
 * Holds the result published for observers: the message id, its smart-reply data and the resolved
 * sender address.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.data.entities.SmartReplyInfo

data class FastReplyLoadInfo(val messageId: String, val msgSmartReplyInfo: SmartReplyInfo, val sender: String)
