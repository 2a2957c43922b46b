/*
 * Supplies the section rows of the reminder period list as thin separators. A new row is built
 * only when the list offers no view to reuse; otherwise the recycled view is returned unchanged.
 */
package ru.pelraro.ui.reminder

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.adapter.AdapterItemHolder
import ru.pelraro.utils.ViewUtils

class DividerAdapter(context: Context?) : AdapterItemHolder(context) {
    override fun createSectionView(key: String?, position: Int, view: View?, viewGroup: ViewGroup?): View? {
        var convertView = view
        // When there is neither a recycled view nor a parent, null is returned.
        if (convertView == null) {
            viewGroup?.let { convertView = createSeparator(it) }
        }
        return convertView
    }

    private fun createSeparator(parent: ViewGroup): View? {
        parent.context.apply {
            val root = FrameLayout(this)
            val dividerHeight = ViewUtils.dpToPx(15f, this)
            root.layoutParams = AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                dividerHeight
            )
            val dividerTop = View(this)
            dividerTop.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.divider_primary
                )
            )
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(1f, this)
            )
            // A 1 dp line centred in a 15 dp row leaves 7 dp above and below it.
            params.gravity = Gravity.CENTER_VERTICAL
            root.addView(dividerTop, params)
            return root
        }
    }
}
