/*
 * Turns category-change events from the picker into toasts. The chosen category's name is looked
 * up from its resource id and put into a shared "changed" message, while removal shows its own
 * fixed message.
 */
package ru.pelraro.ui.fragments.mailbox.category

import android.content.Context
import com.my.mail.R
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MetaThreadCategory
import ru.pelraro.util.feedback.ToastFeedback

internal class CategoryChangeNotifier(
        private val context: Context) : SelectCategoryPresenter.CategoryChangeCallback
{

    private fun showCategoryChangedMessage(message: String)
    {
        ToastFeedback.obtain(context).createBuilder()
                .setText(context.getString(R.string.category_has_been_changed, message))
                .show()
    }

    override fun onTransactionCategoryChosen(category: MailItemTransactionCategory)
    {
        // A transaction category without transactionInfo has no name to show, so no toast appears
        // at all.
        category.transactionInfo?.let {
            showCategoryChangedMessage(context.getString(it.nameRes))
        }
    }

    override fun onCategoryRemoved()
    {
        ToastFeedback.obtain(context).createBuilder()
                .setText(context.getString(R.string.category_has_been_removed))
                .show()
    }

    override fun onMetaThreadCategoryChosen(category: MetaThreadCategory)
    {
        showCategoryChangedMessage(context.getString(category.categoryInfo.nameRes))
    }
}
