/*
 * Builds a lookup from numeric id to transaction category out of the category entries, stored in a
 * SparseArray.
 */
package ru.pelraro.config.dto

import android.util.SparseArray
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.mailapp.AppSettings

internal class CategoryIdsMapper {

    fun toCategoryMap(from: List<AppSettings.Config.CategoryEntry>): Configuration.CategoryIdsConfig {
        val map = SparseArray<MailItemTransactionCategory>()
        from.forEach { entry ->
            val category = MailItemTransactionCategory.from(entry.categoryName)
            // An id listed twice ends up with the category of its later occurrence, because the
            // SparseArray replaces the earlier value.
            entry.ids.forEach { id ->
                map.append(id, category)
            }
        }
        return Configuration.CategoryIdsConfig(map)
    }
}
