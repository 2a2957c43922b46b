/*
 * Front layer of the backdrop: a clipped FrameLayout that forwards drawing and layout bounds to a
 * BackdropDrawer, reports touch release and open state to a BackDropBehavior, and ignores offset
 * changes while locked. Its status bar height starts from the platform dimension and is replaced
 * by the top window inset once insets arrive. The translation is saved in a SavedState and
 * restored either at once or after the next layout.
 */
package ru.pelraro.ui.backdrop

import android.content.Context
import android.graphics.Canvas
import android.os.Parcelable
import android.util.AttributeSet
import android.view.AbsSavedState
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout

import androidx.core.view.ViewCompat

class FrontLayout : FrameLayout {

    /**
     * Set by setOpenState; while it is true, the next DOWN, MOVE or UP event is intercepted once
     * and the flag is then cleared.
     */
    private var interceptPending = false

    /**
     * Height of the system status bar.
     */
    var statusBarHeight = 0
        private set
    private var offsetLocked = false
    private var drawingDelegate: BackdropDrawer? = null
    private var backDropBehavior: BackDropBehavior? = null
    private var fadeBackDropDelegate: BackdropHost? = null
    /**
     * True when the last intercepted event was ACTION_UP; setOpenState then leaves
     * interceptPending unchanged.
     */
    private var touchReleased = false

    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setWillNotDraw(false)
        clipToOutline = true
        // The initial value comes from the platform dimension, and onApplyWindowInsets overwrites
        // it.
        val statusBarRes = resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBarHeight = resources.getDimensionPixelSize(statusBarRes)
    }

    /**
     * Sets the [BackDropBehavior]
     * @param backDropBehavior behavior
     */
    fun setBackDropBehavior(backDropBehavior: BackDropBehavior) {
        this.backDropBehavior = backDropBehavior
    }

    /**
     * Sets the delegate that handles the background drawing
     * @param drawingDelegate delegate
     */
    fun setDrawingDelegate(drawingDelegate: BackdropDrawer) {
        this.drawingDelegate = drawingDelegate
    }

    /**
     * Passes the open state to the behavior and, unless a touch was just released,
     * makes the next touch event get intercepted.
     * @param isOpen open state
     */
    fun setOpenState(isOpen: Boolean) {
        backDropBehavior?.setFadeReset(isOpen)
        // Returns only after setFadeReset, so the behavior still receives the open state.
        if (touchReleased) {
            return
        }
        interceptPending = isOpen
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP) {
            // Settling happens before the children see the UP event; the non-null assertion throws
            // if no behavior was set.
            backDropBehavior!!.settleFrontLayout()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * @param fadeBackDropDelegate delegate
     */
    fun setFadeBackDropDelegate(fadeBackDropDelegate: BackdropHost) {
        this.fadeBackDropDelegate = fadeBackDropDelegate
    }

    fun setOffsetLocked(locked: Boolean) {
        offsetLocked = locked
    }

    override fun offsetTopAndBottom(offset: Int) {
        // While locked, offset requests are dropped, so a drag cannot move the layout.
        if (offsetLocked) {
            return
        }
        super.offsetTopAndBottom(offset)
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // Replaces the resource-based height with the real top inset, passes it to the fade
        // delegate, then refreshes the behavior's max fade.
        statusBarHeight = insets.systemWindowInsetTop
        fadeBackDropDelegate?.setAlpha(statusBarHeight.toFloat())
        backDropBehavior?.updateMaxFade()
        // Consumed insets are not passed on to the children.
        return insets.consumeSystemWindowInsets()
    }

    override fun onDraw(canvas: Canvas) {
        drawingDelegate?.drawForeground(canvas)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        touchReleased = ev != null && ev.action == MotionEvent.ACTION_UP
        // Returning true takes the rest of the gesture away from the children; the flag is cleared
        // so this happens once per setOpenState(true).
        if (interceptPending && (ev != null && ev.action == MotionEvent.ACTION_MOVE || touchReleased || ev != null && ev.action == MotionEvent.ACTION_DOWN)) {
            interceptPending = false
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        drawingDelegate?.setBounds(left, top, right, bottom)
    }

    //measure with extra room of twice the top inset
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec + statusBarHeight * 2)
    }

    //restores the translation kept in onSaveInstanceState
    override fun onRestoreInstanceState(state: Parcelable) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        // A view that is laid out with no pending layout takes the translation now. Otherwise a
        // one-shot listener, removed on its first call, applies it after the next layout.
        if (ViewCompat.isLaidOut(this) && !this.isLayoutRequested) {
            this.translationY = state.translationY
        } else {
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)
                    translationY = state.translationY
                }
            })
        }
    }

    //keeps the current translation
    override fun onSaveInstanceState(): Parcelable {
        // Falls back to EMPTY_STATE because SavedState needs a non-null super state.
        val superState: Parcelable = super.onSaveInstanceState() ?: AbsSavedState.EMPTY_STATE
        val translationY: Float = this.translationY
        return SavedState(superState, translationY)
    }
}
