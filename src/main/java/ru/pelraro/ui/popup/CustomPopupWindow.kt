package ru.pelraro.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

import com.my.mail.R

import kotlin.math.max
import kotlin.math.min

import ru.pelraro.util.log.Log
import ru.pelraro.utils.DeviceUtils
import ru.pelraro.utils.calculateAbsoluteLocation
import ru.pelraro.utils.calculateAbsolutePointOfCenter
import ru.pelraro.view.animation.AnimationEndListener

open class CustomPopupWindow(
    val context: Context
) : PopupWindow(context) {

    /**
     * Screen position of the popup window, filled in by LayoutListener after layout. It stays 0,0
     * until then, so touch and margin math assume it has run.
     */
    private val location = IntArray(2)
    protected val handler = Handler(Looper.getMainLooper())
    /**
     * Extra gap in pixels kept between the anchor (or bar top) and the popup's bottom edge.
     */
    protected var yOffset = 0
    protected open val animationDirection: AnimationDirection =
        AnimationDirection.CENTER

    open fun onDismiss(wasAnimated: Boolean) { }
    open fun onPopupLaidOut() { }
    open fun onAnchorTouched() { }
    open fun onActionOutside() { }
    open fun onOutsideTouched() { }

    private val outlineProvider: ViewOutlineProvider =
        object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline?) {
                val radius: Float = context.resources
                    .getDimension(R.dimen.new_email_popup_corners_radius)
                outline?.setRoundRect(
                    Rect(0, 0, view.width, view.height),
                    radius
                )
            }
        }
    protected open val outlineProviderValue: ViewOutlineProvider
        get() = outlineProvider

    protected lateinit var anchorView: View
    protected var animateOnShow: Boolean = true
    protected var bottomBar: View? = null
    protected var dismissRequested = false
    protected var dismissing = false

    /**
     * Outside touches reach handleTouch as ACTION_OUTSIDE. Without focus the popup does not take
     * input from the window below.
     */
    init {
        setOutsideTouchable(true)
        isTouchable = true
        isFocusable = false
    }

    /**
     * Ignored while a scale-out is already running, so a second touch cannot restart the animation
     * or dismiss twice.
     */
    private fun dismissAnimated(animated: Boolean) {
        if (!dismissing) {
            dismissRequested = animated
            dismiss()
        }
    }

    protected fun Int.getColor(): Int =
        ContextCompat.getColor(context, this)

    protected fun Int.getDimensionSize(): Int =
        context.resources.getDimensionPixelSize(this)

    @JvmName("dimensionSizeOf")
    protected fun getDimensionSize(dimenRes: Int): Int = dimenRes.getDimensionSize()

    /**
     * With dismissRequested, the real dismiss waits until the scale-out ends. onDismiss(true)
     * fires at once, before the window is gone. The dismissing flag turns later calls into no-ops
     * until then.
     */
    override fun dismiss() {
        if (dismissRequested) {
            dismissing = true
            val animation: Animation = createAnimation(AnimationState.SCALE_OUT)
            animation.setAnimationListener(object : AnimationEndListener() {
                override fun onAnimationEnd(animation: Animation?) {
                    dismissRequested = false
                    dismissing = false
                    super@CustomPopupWindow.dismiss()
                }
            })
            (contentView as ViewGroup).getChildAt(0).startAnimation(animation)
            onDismiss(true)
        } else if (!dismissing) {
            super.dismiss()
            onDismiss(false)
        }
    }

    /**
     * Content ends up as root > wrapper > content. layoutPopup, dismiss and handleTouch take
     * getChildAt(0) as the wrapper, so this nesting must stay.
     */
    override fun setContentView(contentView: View?) {
        val layoutView = FrameLayout(context)
        layoutView.id = R.id.new_email_popup_framelayout
        layoutView.outlineProvider = outlineProviderValue
        layoutView.clipToOutline = true
        layoutView.elevation = layoutView.context
            .resources.getDimension(R.dimen.new_email_popup_elevation)

        if (DeviceUtils.supportsOutlineShadows()) {
            layoutView.outlineAmbientShadowColor = layoutView.context
                .getColor(R.color.popup_ambient_shadow)
            layoutView.outlineSpotShadowColor = layoutView.context
                .getColor(R.color.popup_spot_shadow)
        }

        layoutView.addView(contentView)

        val root: FrameLayout = FrameLayout(context).apply {
            id = R.id.new_email_popup_root
            setBackgroundColor(Color.TRANSPARENT)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        root.addView(layoutView)

        super.setContentView(root)
    }

    fun layoutPopup(bottomBarArea: Rect, animate: Boolean) {
        val parent: FrameLayout =
            (contentView as ViewGroup).getChildAt(0) as FrameLayout
        // Anchor centre moved up by half its height, i.e. the middle of the anchor's top edge, in
        // screen coordinates.
        val absoluteAnchorPoint: Point =
            anchorView.calculateAbsolutePointOfCenter()
                .apply { offset(0, -anchorView.height / 2) }
        // Unspecified measure in both directions, so the wrapper gets its natural content size.
        parent.measure(0, 0)

        // центрирование
        val appliedPopupXOffset: Int = when (animationDirection) {
            AnimationDirection.CENTER -> parent.measuredWidth / 2
            AnimationDirection.LEFT -> parent.measuredWidth
            AnimationDirection.RIGHT -> 0
        }

        // CENTER centres the popup over the anchor, LEFT ends it at the anchor, RIGHT starts it
        // there.
        val leftMargin: Int = absoluteAnchorPoint.x - appliedPopupXOffset
        val minHorizontalMargin: Int =
            R.dimen.new_email_popup_min_horizontal_margin.getDimensionSize()
        val barWidth: Int = bottomBarArea.width()
        val locationX: Int = location[0]
        val locationY: Int = location[1]
        var appliedLeftMargin: Int =
            max(leftMargin - locationX, minHorizontalMargin)

        // Shift left so the right edge keeps the minimum margin. With bar width 1080, popup 400,
        // margin 16 and left 700, the overflow is 36, so left becomes 664. A popup wider than the
        // bar can end up below the minimum margin.
        if (appliedLeftMargin + parent.measuredWidth + minHorizontalMargin > barWidth) {
            appliedLeftMargin -=
                appliedLeftMargin + parent.measuredWidth + minHorizontalMargin - barWidth
        }

        val topMargin: Int =
            min(absoluteAnchorPoint.y, bottomBarArea.top) - yOffset

        // если по y не влезаем то опускаем панель ниже
        // и уходим под кейборд
        var bottomMargin = 0
        // The popup's bottom edge sits at topMargin. Subtracting locationY turns screen
        // coordinates into window coordinates.
        var appliedTopMargin: Int =
            topMargin - parent.measuredHeight - locationY
        val minTopMargin: Int =
            R.dimen.new_email_popup_min_margin_top.getDimensionSize()

        // Not enough room above: pin to the top margin and use a bottom margin to keep the wrapper
        // above the bar.
        if (appliedTopMargin < minTopMargin) {
            bottomMargin = bottomBarArea.top - topMargin

            // Exactly API 24; the window size and bottom margin are computed differently there.
            if (isAndroidNougat())  {
                bottomMargin += locationY
            }

            appliedTopMargin = minTopMargin
        }

        // Gives the wrapper its measured size right away, before the next layout pass applies the
        // margins.
        parent.bottom = parent.measuredHeight
        parent.right = parent.measuredWidth
        parent.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(appliedLeftMargin, appliedTopMargin, 0, bottomMargin)
        }

        onPopupLaidOut()

        if (animate) {
            parent.startAnimation(createAnimation(AnimationState.SCALE_IN))
        }
    }

    fun handleTouch(event: MotionEvent): Boolean {
        val eventPoint: Point = Point(
            event.x.toInt() + location[0],
            event.y.toInt() + location[1]
        )
        // Anchor touch is consumed and marks the next dismiss as animated.
        return if (isPointInAnchor(eventPoint)) {
            dismissRequested = true
            onAnchorTouched()
            true
        } else if (event.action == MotionEvent.ACTION_OUTSIDE) {
            dismissRequested = false
            onActionOutside()
            false
        } else {
            val parent = (contentView as ViewGroup).getChildAt(0) as FrameLayout
            val parentLocation = parent.calculateAbsoluteLocation()
            // A touch inside the popup window but outside the wrapper dismisses with animation.
            if (!parentLocation.contains(eventPoint.x, eventPoint.y)) {
                dismissAnimated(true)
                onOutsideTouched()
                return true
            }
            return false
        }
    }

    private inner class TouchInterceptor : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            return handleTouch(event)
        }
    }

    private fun isAndroidNougat(): Boolean {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N
    }

    private inner class LayoutListener(
        val animate: Boolean
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed first so the layout runs once per show, not on every later layout.
            contentView.apply {
                viewTreeObserver.removeOnGlobalLayoutListener(this@LayoutListener)
            }
            contentView.getLocationOnScreen(location)
            val barArea: Rect? =
                bottomBar?.calculateAbsoluteLocation()
                    ?: null.also {
                        log.e("Bottom bar area is null!")
                    }
            // Without a bottom bar the popup is neither sized nor positioned.
            if (barArea != null) {
                val width: Int = barArea.width()
                val locationY: Int = location[1]
                val height: Int =
                    if (isAndroidNougat()) barArea.top else barArea.top - locationY
                // Window spans the bar's width and reaches down to the bar's top.
                update(width, height)
                layoutPopup(barArea, animate)
            }
        }

    }

    private fun createAnimation(state: AnimationState): Animation {
        val fromScale: Float
        val toScale: Float

        when (state) {
            AnimationState.SCALE_IN -> {
                fromScale = 0f
                toScale = 1f
            }
            AnimationState.SCALE_OUT -> {
                fromScale = 1f
                toScale = 0f
            }
        }

        val pivotX: Float = when (animationDirection) {
            AnimationDirection.CENTER -> 0.5f
            AnimationDirection.LEFT -> 0f
            AnimationDirection.RIGHT -> 1f
        }

        // Pivot Y at the bottom edge, and pivot X on the anchor side, so the popup grows out of
        // the anchor.
        return ScaleAnimation(
            fromScale, toScale,
            fromScale, toScale,
            Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF,
            1f
        ).apply {
            duration = 150L
            interpolator = LinearOutSlowInInterpolator()
        }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        // Registered before super.showAtLocation so the first layout of the shown window is
        // caught.
        val listener = LayoutListener(animateOnShow)
        contentView.viewTreeObserver
            .addOnGlobalLayoutListener(listener)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setTouchInterceptor(TouchInterceptor())
        super.showAtLocation(parent, gravity, x, y)
    }

    private fun isPointInAnchor(point: Point): Boolean =
        anchorView.calculateAbsoluteLocation().contains(point.x, point.y)

    companion object {
        private val log = Log.getLog(CustomPopupWindow::class.java)
    }

    enum class AnimationDirection {
        CENTER,
        LEFT,
        RIGHT;
    }

    private enum class AnimationState {
        SCALE_IN,
        SCALE_OUT
    }
}
