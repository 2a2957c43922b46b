/*
 * Chooses the category view model for a mail header. A transaction category wins; otherwise a
 * meta-thread category from the folder id is used if it is available in this context; otherwise
 * none.
 */
package ru.pelraro.category;

import android.content.Context;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaThreadCategory;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;

public class CategoryFactory {
    public static CategoryViewModel createViewModel(HeaderInfo headerInfo, Context context) {
        final MailItemTransactionCategory.TransactionInfo info = headerInfo.getMailCategory().getTransactionInfo();
        if (info != null) {
            return CategoryViewModel.from(headerInfo.getMailCategory(), info, context);
        }

        final MetaThreadCategory category = MetaThreadCategory.from(headerInfo.getFolderId());
        // A category known for the folder but missing from the available list still falls through
        // to noCategory.
        if (category != null && MetaThreadCategory.getAvailableCategories(context).contains(category)) {
            return CategoryViewModel.from(category, context);
        }

        return CategoryViewModel.noCategory(context);
    }
}
