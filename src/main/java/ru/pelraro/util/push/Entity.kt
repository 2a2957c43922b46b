package ru.pelraro.util.push

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.logic.content.MailItemTransactionCategory

/**
 * What a shown push notification is rebuilt from.
 */
sealed class Entity {

    /**
     * One push with its folder (null when the folder is not in the database), the smart replies
     * offered for its message and its category.
     */
    data class NotificationData(
        val folder: MailBoxFolder?,
        val push: NewMailPush,
        val smartReplies: List<SmartReply>,
        val containsSmartReplies: Boolean,
        val category: MailItemTransactionCategory?
    ) : Entity()
}
