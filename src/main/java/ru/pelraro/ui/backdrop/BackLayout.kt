/*
 * A FrameLayout for the back layer that lets a BackdropDrawer paint over its children and gives
 * the drawer its bounds as a clip after each layout.
 */
package ru.pelraro.ui.backdrop

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout

class BackLayout : FrameLayout {

    private var drawingDelegate: BackdropDrawer? = null

    constructor(context: Context) : super(context) {
        // FrameLayout skips its own drawing by default; this call keeps the draw pass enabled for
        // the delegate.
        setWillNotDraw(false)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setWillNotDraw(false)
    }

    /**
     * Sets the delegate that handles the background drawing
     * @param drawingDelegate delegate
     */
    fun setDrawingDelegate(drawingDelegate: BackdropDrawer) {
        this.drawingDelegate = drawingDelegate
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Runs after super, so the delegate's output is drawn on top of the children.
        drawingDelegate?.drawBackground(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        drawingDelegate?.setClip(left, top, right, bottom)
    }
}
