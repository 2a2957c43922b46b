package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.config.Configuration.CategoryChangeBehavior.ViewType
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.mailapp.AppSettings.Config

/**
 * Changing a letter's category: on or off as the server says.
 */
class CategoryChangeBehaviorMapper {
    fun map(from: Config.FeatureToggle): Configuration.CategoryChangeBehavior = Section(from.isEnabled)

    /**
     * When on, a letter's category plate and its menu (dots) offer the change; a letter without a
     * category has no plate, so only its menu does.
     */
    private data class Section(val isEnabled: Boolean) : Configuration.CategoryChangeBehavior {
        override fun categoryViewTypes() =
            if (isEnabled) setOf(ViewType.PLATE, ViewType.DOTS) else emptySet()

        override fun noCategoryViewTypes() = if (isEnabled) setOf(ViewType.DOTS) else emptySet()

        /** Every category; those without transaction info get no row. */
        override fun getTransactionCategories() = MailItemTransactionCategory.values().toList()

        /** A change is always confirmed (ConfirmSelectCategoryDialog). */
        override fun requiresConfirmation() = true
    }
}
