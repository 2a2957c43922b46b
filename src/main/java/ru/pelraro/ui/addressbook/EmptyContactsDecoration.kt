/*
 * Draws an empty-contacts view, centered vertically, behind the list whenever the adapter holds
 * only service rows. It records that state as a tag on the RecyclerView. The view is inflated
 * once, then measured and laid out against the parent's current size on every draw that shows it.
 */
package ru.pelraro.ui.addressbook

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

internal class EmptyContactsDecoration(
    private val contactsListAdapter: ContactsSectionsAdapter
) : RecyclerView.ItemDecoration() {

    private var emptyView: View? = null

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if (shouldShowEmptyView()) {
            val v = ensureEmptyView(parent)
            // For example, a 1000px-high parent and a 400px-high view give dy 300; a view taller
            // than the parent gives a negative dy and its top is cut off.
            val dy = (parent.height - v.height) / 2
            drawCenteredView(c, v, dy)
            // The tag is rewritten on every draw, so it always reflects the most recent frame.
            setEmptyTag(parent, true)
        } else {
            setEmptyTag(parent, false)
        }
    }

    private fun setEmptyTag(view: RecyclerView, value: Boolean) {
        view.setTag(R.id.address_book_recycler_tag_key, value)
    }

    private fun drawCenteredView(canvas: Canvas, childView: View, dy: Int) {
        // Save and restore keep the translation from affecting anything drawn on this canvas
        // afterwards.
        canvas.save()
        canvas.translate(0f, dy.toFloat())
        childView.draw(canvas)
        canvas.restore()
    }

    // The list is empty when it holds nothing but its service rows
    private fun shouldShowEmptyView(): Boolean {
        // Each true flag counts one service row. For example, permission plus suggestion gives 2,
        // so an itemCount of 2 counts as empty; zero items with no flags set is empty too.
        val types = contactsListAdapter.run {
            var result = 0
            result += if (isPermissionOnly) 1 else 0
            result += if (isMailToMyselfOnly) 1 else 0
            result += if (isSuggestionOnly) 1 else 0
            return@run result
        }
        return contactsListAdapter.itemCount == types
    }

    private fun ensureEmptyView(parent: RecyclerView): View {
        val v = emptyView ?: LayoutInflater.from(parent.context)
            .inflate(R.layout.empty_contacts_view, parent, false)
        // Measured each time with an exact width and an unspecified height, so the view follows
        // parent resizing; it is laid out at the origin because drawCenteredView does the
        // positioning.
        emptyView = v.also { emptyView ->
            emptyView.measure(
                View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED))
            emptyView.layout(0, 0, emptyView.measuredWidth, emptyView.measuredHeight) }
        return v
    }
}
