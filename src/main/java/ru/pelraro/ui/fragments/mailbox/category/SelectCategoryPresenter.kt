/*
 * Defines the contract between the category picker dialog and its presenter. The view receives
 * view models grouped by Type and reports picks, while the presenter loads, highlights and
 * selects. CategoryChangeCallback carries the outcome out to listeners such as a toast notifier.
 */
package ru.pelraro.ui.fragments.mailbox.category

import java.io.Serializable
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MetaThreadCategory

interface SelectCategoryPresenter
{
    interface View
    {
        // Serializable so a view model can travel in the dialog's argument Bundle.
        interface ViewModel : Serializable
        {
            val icon: Int
            val name: Int
            val type: Type
            val iconTintColor: Int
            val isHighlighted: Boolean

            enum class Type
            {
                METATHREAD, TRANSACTION, NO_CATEGORY
            }
        }

        fun showCategories(cats: Map<ViewModel.Type, List<ViewModel>>)

        fun onTransactionCategorySelected(category: MailItemTransactionCategory?)
        fun onMetaThreadCategorySelected(category: MetaThreadCategory?)
    }

    fun loadCategories()
    fun selectCategory(category: View.ViewModel)
    fun highlightCategory(category: View.ViewModel)
    fun onCancelled()

    interface CategoryChangeCallback
    {
        fun onTransactionCategoryChosen(category: MailItemTransactionCategory)
        fun onCategoryRemoved()
        fun onMetaThreadCategoryChosen(category: MetaThreadCategory)
    }
}
