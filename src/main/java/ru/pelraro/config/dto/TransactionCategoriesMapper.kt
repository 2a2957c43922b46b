/*
 * Maps each category name to a MailItemTransactionCategory, keeping the list's order and length.
 */
package ru.pelraro.config.dto

import ru.pelraro.logic.content.MailItemTransactionCategory

internal class TransactionCategoriesMapper {

    fun toTransactionCategories(cats: List<String>) = cats.map {
        MailItemTransactionCategory.from(it)
    }
}
