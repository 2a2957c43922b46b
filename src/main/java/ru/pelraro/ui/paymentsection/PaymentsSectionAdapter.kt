/*
 * Extends ActionsSection's row with an optional unpaid-bills text line. The stored content is set
 * by setDescription and applied inside getView, so it reaches the screen only when the row is
 * bound again. When isDescriptionShown is false the row is returned untouched.
 */
package ru.pelraro.ui.paymentsection

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.pelraro.payments.bills.ContextStringsProvider
import ru.pelraro.payments.bills.UnpaidBillsInfo
import ru.pelraro.ui.fragments.adapter.ActionsSection
import ru.pelraro.ui.fragments.adapter.FolderSectionAdapter
import ru.pelraro.ui.paymentsection.PaymentsSectionPresenter.DescriptionContent

/**
 * The possibly null section is wrapped as the single entry of the parent's section list.
 */
class PaymentsSectionAdapter(context: Context?, section: FolderSectionAdapter.Section?) :
    ActionsSection(context, listOf(section)) {

    /**
     * Stays null until setDescription is called; null and Empty are treated alike and hide the
     * text.
     */
    private var description: DescriptionContent? = null

    private fun bindDescription(view: View) {
        val descriptionView = findDescriptionView(view)
        val descriptionHolder = description
        if (descriptionHolder is DescriptionContent.Info) {
            descriptionView.showDescriptionView(descriptionHolder.info)
        } else {
            descriptionView.hideDescriptionView()
        }
    }

    private fun TextView.hideDescriptionView() {
        // GONE also frees the line's layout space, so the row shrinks rather than leaving a blank
        // gap.
        visibility = View.GONE
    }

    private fun TextView.showDescriptionView(info: UnpaidBillsInfo) {
        visibility = View.VISIBLE
        // Uses the adapter's context, not the text view's
        text = ContextStringsProvider(this@PaymentsSectionAdapter.context).describeBills(info)
    }

    /**
     * Views are recycled, so when the description is shown the text must be set or hidden on every
     * bind; otherwise text left from an earlier bind could remain.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = super.getView(position, convertView, parent)
        if (!isDescriptionShown) {
            return view
        }

        bindDescription(view)
        return view
    }

    fun setDescription(description: DescriptionContent?) {
        this.description = description
    }
}
