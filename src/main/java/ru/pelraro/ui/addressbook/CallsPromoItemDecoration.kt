/*
 * Sets the calls promo item apart when it is the adapter's only content by giving it fixed margins
 * on all four sides. The margins are read from resources once, when the decoration is created.
 */
package ru.pelraro.ui.addressbook

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

/**
 * Adds the calls promo margins to the first item while
 * [ContactsSectionsAdapter.isSuggestionOnly] is true.
 */
class CallsPromoItemDecoration(private val adapter: ContactsSectionsAdapter, context: Context) : RecyclerView.ItemDecoration() {

    private val verticalMargin = context.readDimenOffset(R.dimen.calls_promo_item_vertical_margin)
    private val horizontalMargin = context.readDimenOffset(R.dimen.calls_promo_item_horizontal_margin)

    private fun Context.readDimenOffset(@DimenRes dimenId: Int): Int = resources.getDimensionPixelOffset(dimenId)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // getChildPosition gives the adapter position, so this checks the first adapter item
        // rather than the first visible child.
        val childAdapterPosition = parent.getChildPosition(view)
        if (adapter.isSuggestionOnly && childAdapterPosition == 0) {
            outRect.top = verticalMargin
            outRect.bottom = verticalMargin
            outRect.left = horizontalMargin
            outRect.right = horizontalMargin
        }
    }
}
