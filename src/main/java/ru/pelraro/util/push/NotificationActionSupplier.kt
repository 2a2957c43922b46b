package ru.pelraro.util.push

import ru.pelraro.config.PushConfigurationType
import ru.pelraro.logic.content.MailItemTransactionCategory

/**
 * The buttons a notification of a letter's category shows, as the push configuration lists them
 * per category; the mapper picks which of a type's button lists counts. A letter without a
 * category counts as NO_CATEGORIES.
 */
object NotificationActionSupplier {

    @JvmStatic
    fun getButtons(
        category: MailItemTransactionCategory?,
        pushTypes: List<PushConfigurationType>,
        mapper: (PushConfigurationType) -> List<NotificationUpdater.PushAction>
    ): List<NotificationUpdater.PushAction> {
        val actual = category ?: MailItemTransactionCategory.NO_CATEGORIES
        return pushTypes.filter { actual in it.categories }.flatMap(mapper).distinct()
    }
}
