/*
 * Draws a section letter icon above the first item of each contact section in a RecyclerView and
 * reserves space for it. getItemOffsets pushes such items down by a top offset. onDrawOver then
 * walks the visible children and draws each section's icon at the child's left edge plus
 * leftMargin, bottomMargin pixels above its top. Both passes use the same rule, isLetterPosition,
 * to pick which positions get a letter. Icons come from the adapter and are cached by section
 * index for the decoration's lifetime.
 */
package ru.pelraro.ui.addressbook.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

internal class LetterItemDecoration(
    private val adapter: ContactSectionProvider<*>,
    context: Context
) : RecyclerView.ItemDecoration() {
    private val leftMargin = readDimension(context, R.dimen.letter_decoration_left_margin)
    private val bottomMargin = readDimension(context, R.dimen.letter_decoration_bottom_margin)
    private val offset = readDimension(context, R.dimen.letter_decoration_offset)
    private val firstOffset = readDimension(context, R.dimen.letter_decoration_first_offset)

    /**
     * Keyed by section index. A null icon may be stored, but the lookup then yields null again, so
     * getSectionIcon is called once more.
     */
    private val drawableCache: SparseArray<Drawable?> = SparseArray()

    /**
     * Save, translate and restore place the origin-bounded icon at x,y without shifting anything
     * drawn after it.
     */
    private fun drawDrawable(canvas: Canvas, drawable: Drawable, x: Int, y: Int) {
        canvas.save()
        canvas.translate(x.toFloat(), y.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    private fun drawLetters(canvas: Canvas, view: RecyclerView) {
        val childCount = view.childCount
        (0 until childCount).forEach { i ->
            val child = view.getChildAt(i)
            val adapterPosition = view.getChildLayoutPosition(child)
            // Positions lower than adapter.sectionCount never get a letter, even when
            // isLetterPosition holds.
            if (adapterPosition >= adapter.sectionCount && isLetterPosition(adapterPosition)) {
                val drawable = getLetterDrawable(adapterPosition)
                if (drawable != null) {
                    drawDrawable(
                        canvas,
                        drawable,
                        child.left + leftMargin,
                        child.top - bottomMargin
                    )
                }
            }
        }
    }

    private fun readDimension(context: Context, id: Int): Int =
            context.resources.getDimensionPixelOffset(id)

    /**
     * Linear scan for the first position with a non-negative section index, or -1 if there is
     * none. It runs on every isLetterPosition call.
     */
    private fun findFirstLetterPosition(): Int {
        for (i in 0..adapter.itemCount) {
            if (adapter.getSectionIndex(i) >= 0) {
                return i
            }
        }
        return -1
    }

    private fun getLetterDrawable(adapterPosition: Int): Drawable? {
        val headerPosition = adapter.getSectionIndex(adapterPosition)
        // On a cache miss, the icon is taken from the adapter for this position and stored under
        // its section index.
        return drawableCache[headerPosition] ?: adapter.getSectionIcon(adapterPosition).also {
            drawableCache.put(headerPosition, it)
        }
    }

    // A letter goes above the first sectioned item and wherever the section changes.
    private fun isLetterPosition(adapterPosition: Int): Boolean =
            findFirstLetterPosition() == adapterPosition ||
                    (adapter.getSectionIndex(adapterPosition) >= 0 &&
                            adapterPosition > 0 && adapterPosition < adapter.itemCount
                            && adapter.getSectionIndex(adapterPosition) !=
                            adapter.getSectionIndex(adapterPosition - 1))

    /**
     * Example: a letter at position 0 gets firstOffset on top, and a letter at position 7 gets
     * offset. Any other item keeps the rect left by the superclass.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapterPosition = parent.getChildPosition(view)
        if (adapterPosition >= adapter.sectionCount && isLetterPosition(adapterPosition)) {
            outRect.top = if (adapterPosition == 0) firstOffset else offset
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        // With no children or no items there is nothing to draw, so the letter pass is skipped.
        if (parent.childCount <= 0 || adapter.itemCount <= 0) {
            return
        }
        drawLetters(canvas, parent)
    }
}
