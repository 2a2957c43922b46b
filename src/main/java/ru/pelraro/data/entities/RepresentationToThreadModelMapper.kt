/*
 * Maps a MailThreadRepresentation and a login into a ThreadModel. Order fields, items and
 * smart-reply state come from the parent MailThread, falling back to 0, null, an empty list or
 * false when there is none.
 */
package ru.pelraro.data.entities

object RepresentationToThreadModelMapper {
    @JvmStatic
    fun mapToThreadModel(
        representation: MailThreadRepresentation,
        login: String
    ):ThreadModel {
        return ThreadModel(
            login,
            representation.mailThreadId,
            representation.subject,
            folderId = representation.folderId,
            isFlagged = representation.isFlagged,
            isUnread = representation.isUnread,
            orderDeliveryDate = representation.mailThread?.deliveryDate?:0,
            orderUrl = representation.mailThread?.orderUrl,
            orderShopUrl = representation.mailThread?.orderShopUrl,
            representation.mailThread?.orderItems ?: listOf(),
            representation.mailPaymentsMeta,
            // Latest message id of the thread, ignoring messages in the excluded folders
            representation.mailThread?.mailThreadRepresentations
                ?.filterNot {
                    // Sibling representations in these folders are skipped. When none are left or
                    // no thread is set, the representation's own lastMessageId is used.
                    setOf(500002L, 950L, 500001L).contains(it.folderId)
                }
                ?.map{it.lastMessageId}
                ?.maxOrNull() ?: representation.lastMessageId,
            representation.mailThread?.hasSmartReply() ?: false,
            transactionCategory = representation.transactionCategory
        )
    }
}
