/*
 * A View that measures, draws and redraws itself through a PulsarStrategy. It acts as that
 * strategy's listener, so each update invalidates the view and triggers onDraw.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class PulsarCircleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, ) : View(context, attrs, defStyleAttr), PulsarListener {

    private var strategy: PulsarStrategy? = null

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setStrategy(strategy: PulsarStrategy) {
        strategy.setListener(this)
        // The layout pass runs later, after the field below is set, so onMeasure sees the new
        // strategy's size.
        requestLayout()
        strategy.start()
        this.strategy = strategy
    }

    fun setAnimating(animating: Boolean) {
        strategy?.setAnimating(animating)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        strategy?.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        strategy?.let {
            // MeasureSpec.getSize only strips the mode bits, so a size of 108 stays 108 and the
            // view becomes 108 by 108.
            val size = MeasureSpec.getSize(it.getSize().toInt())
            setMeasuredDimension(size, size)
        }
    }

    override fun update() {
        invalidate()
    }
}
