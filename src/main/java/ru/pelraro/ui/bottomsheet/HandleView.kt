/*
 * Draws the drawer handle as three dots joined by two strokes, which bend with offset from a flat
 * line into a V. setOffset redraws only when the value changes. The offset is kept across
 * recreation through HandleViewSavedState, which the framework rebuilds via CREATOR.
 */
package ru.pelraro.ui.bottomsheet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import ru.pelraro.ui.DimenIds
import ru.pelraro.ui.ResIdsQuad

class HandleView : View {

    private val paint = Paint()
    /**
     * Used both as the stroke width and as the dot diameter.
     */
    private val handleSize = resources.getDimensionPixelSize(DimenIds.handleSize).toFloat()
    private var offset = 0f

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, style: Int) : super(context, attrs, style) {
        paint.apply {
            color = ContextCompat.getColor(context, ResIdsQuad.firstResId)
            strokeWidth = handleSize
            flags = Paint.ANTI_ALIAS_FLAG
        }
    }

    fun setOffset(value: Float) {
        if (value != offset) {
            offset = value
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val radius = (handleSize / 2f)
        // Integer halves, so an odd width puts midX half a pixel left of center.
        val midX = (width / 2)
        val midY = (height / 2)

        val startX = radius
        val endX = width - radius

        // With height 40 and handleSize 8, the radius is 4 and triangleSize is 16; offset 0.5
        // gives topY 12 and bottomY 28, offset 1 gives 4 and 36, and a negative offset turns the V
        // upside down.
        val triangleSize = midY - radius
        val topY = midY - (triangleSize * offset)
        val bottomY = midY + (triangleSize * offset)

        canvas.apply {
            drawCircle(startX, topY, radius, paint)
            drawLine(startX, topY, midX.toFloat(), bottomY, paint)
            drawCircle(midX.toFloat(), bottomY, radius, paint)
            drawLine(midX.toFloat(), bottomY, endX, topY, paint)
            drawCircle(endX, topY, radius, paint)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // The cast needs the state produced by onSaveInstanceState below.
        val savedState = state as HandleViewSavedState
        offset = savedState.offset
        super.onRestoreInstanceState(savedState.superState)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val state = super.onSaveInstanceState()
        // With no parent state nothing is saved, so offset stays 0 after recreation.
        if (state == null) return null

        val savedState = HandleViewSavedState(state)
        savedState.offset = offset

        return savedState
    }

    private class HandleViewSavedState : BaseSavedState {
        var offset = 0f

        /**
         * Reads fields in the order writeToParcel writes them: the parent's fields first, then
         * offset.
         */
        private constructor(source: Parcel) : super(source) {
            offset = source.readFloat()
        }

        constructor(superState: Parcelable) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeFloat(offset)
        }

        override fun describeContents() = 0

        companion object {
            /**
             * JvmField exposes CREATOR as the static field the Parcelable machinery looks up.
             */
            @JvmField
            val CREATOR = SavedStateCreator()
        }

        class SavedStateCreator : Parcelable.Creator<HandleViewSavedState> {
            override fun createFromParcel(source: Parcel) = HandleViewSavedState(source)
            override fun newArray(size: Int) = arrayOfNulls<HandleViewSavedState>(size)
        }
    }
}
