/*
 * Draws an overlay that highlights one view: a circle is cleared around it using a CLEAR paint, a
 * reveal child expands toward an anchor point, a pulsing ring sits on the hole, and an icon and
 * description text are placed beside it, with an optional arrow. show builds the Circle and the
 * reveal and pulsar children and sets the text and icon. The first dispatchDraw then computes the
 * anchor and starts the reveal. onRevealFinished marks the view ready and runs any move queued by
 * showAtCoordinates. The hole's screen third and vertical band choose among nine portrait
 * measuring and layout routines, while landscape uses one side layout. Consumed touches in the
 * hole click the promoted view and report acceptance, touches on the anchor circle are swallowed,
 * and other consumed touches report dismissal.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.bumptech.glide.Glide
import com.my.mail.R
import ru.pelraro.ui.fragments.tutorial.editmode.GestureTouchListener
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarCircleView
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarStrategyFactory
import ru.pelraro.utils.withNonNull3
import kotlin.math.sqrt

/**
 * The icon and text children are captured by id in addView and are lateinit, so both must be added
 * before show, measuring or drawing use them; measuring, layout and drawing do nothing until show
 * has set a circle.
 */
class PromoteView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ViewGroup(context, attrs, defStyleAttr),
        PromoCircleView.RevealListener {

    // Screen third that holds the circle center, as computed by Circle.getHorizontalPosition.
    enum class HorizontalPosition {
        LEFT, MIDDLE, RIGHT
    }

    // Vertical band of the circle center; the splits at 45% and 60% of the screen height make
    // MIDDLE narrower than a third.
    enum class VerticalPosition {
        TOP, MIDDLE, BOTTOM
    }

    // Called from the touch listener: accepted after a consumed tap inside the hole, which also
    // clicks the promoted view; dismissed after a consumed touch outside both the hole and the
    // anchor circle.
    interface PromoListener {
        fun onPromoAccepted()
        fun onPromoDismissed()
    }

    private lateinit var icon: ImageView
    private lateinit var textView: TextView
    // View passed to show. Its measured size sets the target center in animateCircleToView, and it
    // receives performClick on accept.
    private var viewToPromote: View? = null
    var listener: PromoListener? = null
    // When true, an arrow is drawn next to the text, and its height is reserved below the text in
    // the landscape and bottom layouts.
    private var arrowOnSide: Boolean = false
    // Half of this child's measured width is used as the hole radius when placing text.
    private var pulsarView: View? = null
    // Current hole; null until show, and onMeasure, onLayout, dispatchDraw and the circle hit test
    // all skip their work while it is null.
    private var circle: Circle? = null
    private var promoCircle: PromoCircleView? = null
    // Set false by show and true by onRevealFinished; while it is false, showAtCoordinates queues
    // its move instead of running it.
    private var ready = false
    // Holds only the latest queued move, so a second call before the reveal ends replaces the
    // first.
    private var pendingStart: Runnable? = null
    // Center for the reveal, in this view's coordinates. It is mutated in place by positionAnchor
    // and the placeAnchor methods, and is reused for touch hit testing.
    private val anchor = Point()
    private val circleRadius: Int
    private val circleMargin: Int
    private val xOffset: Int
    private val yOffset: Int
    private val iconSize: Int
    private val textWidth: Int
    private val arrowWidth: Int
    private val edgeMargin: Int
    private val bigCircleMargin: Int
    private val textIconSpacing: Int
    private var iconVisible: Boolean = false
    // This view's location in the window, refreshed by getLocationInWindow and reused by
    // animateCircleToView to convert window coordinates.
    private val viewCoordinates = IntArray(2)
    private val arrowDrawable: Drawable
    // Scaled so the arrow keeps its intrinsic aspect ratio at arrowWidth; for example, an
    // intrinsic 40 high by 20 wide drawable with an arrowWidth of 30 gives 40 * 30 / 20 = 60.
    private var arrowHeight: Int
    private val mirroredArrowDrawable: Drawable

    // Read from the display metrics on each access, so it follows rotation; these are display
    // pixels, not this view's size.
    private val screenHeight: Int
        get() = context.resources.displayMetrics.heightPixels

    private val screenWidth: Int
        get() = context.resources.displayMetrics.widthPixels

    private val isLandscape: Boolean
        get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    // Hole around the promoted view, with its center held as floats so animations can move it
    // smoothly.
    inner class Circle(
            internal var centerX: Float,
            internal var centerY: Float,
            val maxRadius: Int
    ) {

        /**
         * Drawn radius, which is 0 until animateRadius updates it; it also sizes the touch hit box
         * and is the fallback text offset.
         */
        internal var radius: Int = 0
        /**
         * CLEAR mode erases pixels under the circle instead of painting over them, which opens the
         * hole in whatever dispatchDraw drew before it.
         */
        private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        /**
         * Grows the radius from 0 to maxRadius over 400 ms with ease in and out; each frame writes
         * the value into the view's current circle and redraws.
         */
        fun animateRadius() {
            val animator = ValueAnimator.ofInt(0, maxRadius)
            animator.duration = 400
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener { animation ->
                circle?.radius = animation.animatedValue as Int
                invalidate()
            }
            animator.start()
        }

        fun draw(canvas: Canvas) {
            canvas.drawCircle(centerX, centerY, radius.toFloat(), paint)
        }

        /**
         * With a screen width of 1080, centers below 360 are LEFT, centers above 720 are RIGHT,
         * and 360 to 720 inclusive are MIDDLE.
         */
        fun getHorizontalPosition(): HorizontalPosition {
            return when {
                centerX < screenWidth / 3 -> HorizontalPosition.LEFT
                centerX > (screenWidth / 3) * 2 -> HorizontalPosition.RIGHT
                else -> HorizontalPosition.MIDDLE
            }
        }

        /**
         * With a screen height of 2000, centers above 900 are TOP, centers below 1200 are BOTTOM,
         * and 900 to 1200 inclusive are MIDDLE.
         */
        fun getVerticalPosition(): VerticalPosition {
            return when {
                centerY < 0.45 * screenHeight -> VerticalPosition.TOP
                centerY > 0.6 * screenHeight -> VerticalPosition.BOTTOM
                else -> VerticalPosition.MIDDLE
            }
        }
    }

    // Reads all sizes from dimension resources, installs the touch listener and prepares both
    // arrow drawables, so drawing only has to transform the canvas.
    init {
        circleRadius = context.resources.getDimensionPixelSize(R.dimen.promote_view_radius)
        xOffset = context.resources.getDimensionPixelSize(R.dimen.promote_view_x_offset)
        circleMargin =
                context.resources.getDimensionPixelSize(R.dimen.promote_view_margin_from_view_to_promote)
        yOffset = context.resources.getDimensionPixelSize(R.dimen.promote_view_y_offset)
        iconSize = context.resources.getDimensionPixelSize(R.dimen.promote_view_icon_size)
        textWidth = context.resources.getDimensionPixelSize(R.dimen.promote_view_text_width)
        arrowWidth = context.resources.getDimensionPixelSize(R.dimen.promote_view_arrow_width)
        edgeMargin =
                context.resources.getDimensionPixelSize(R.dimen.promote_view_margin_from_edge_of_screen)
        bigCircleMargin =
                context.resources.getDimensionPixelSize(R.dimen.promote_view_margin_from_edge_of_big_circle)
        textIconSpacing =
                context.resources.getDimensionPixelSize(R.dimen.promote_view_space_between_text_and_icon)
        // Starts true so the icon is measured at iconSize unless show receives a blank icon URL.
        iconVisible = true
        setOnTouchListener(PromoTouchListener())
        // Both arrow drawables get the same arrowWidth by arrowHeight bounds, which are derived
        // from the unmirrored drawable, so drawArrow can draw either at the canvas origin after
        // translating.
        arrowDrawable = context.getDrawable(R.drawable.ic_promo_arrow)!!
        arrowHeight = arrowDrawable.intrinsicHeight * arrowWidth / arrowDrawable.intrinsicWidth
        arrowDrawable.setBounds(0, 0, arrowWidth, arrowHeight)
        mirroredArrowDrawable = context.getDrawable(R.drawable.ic_promo_arrow_mirrored)!!
        mirroredArrowDrawable.setBounds(0, 0, arrowWidth, arrowHeight)
        // This listener runs once and then removes itself. The circle center set in show is in
        // window coordinates. If show runs before the first layout, it is shifted into this view's
        // coordinates here, and otherwise show shifts it. Leaving the
        // listener attached would subtract the offset again on every layout.
        addOnLayoutChangeListener(object : OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int,
                oldBottom: Int
            ) {
                // Convert the circle center from window coordinates to this view's coordinates
                getLocationInWindow(viewCoordinates)
                circle?.let {
                    it.centerX -= viewCoordinates[0]
                    it.centerY -= viewCoordinates[1]
                }
                // Asks for another pass so that measuring and layout use the converted center.
                requestLayout()
                removeOnLayoutChangeListener(this)
            }
        })
    }

    // Hole on the right in the middle band. The icon and text go below the hole, with their left
    // edge one measured text width left of the hole's left edge, clamped to edgeMargin from l. If
    // the text would cross the bottom margin, the icon is raised by the overflow; for example,
    // with b = 2000, edgeMargin 40 and a text bottom of 2010, it moves up 50. The text always ends
    // at the hole's left edge, x - radius.
    private fun layoutMiddleRight(
            x: Int,
            y: Int,
            radius: Int,
            l: Int,
            t: Int,
            r: Int,
            b: Int
    ) {
        var iconLeft = x - radius - textView.measuredWidth
        iconLeft = maxOf(iconLeft, l + edgeMargin)
        var iconTop = y + radius
        var textTop = iconTop + icon.measuredHeight + textIconSpacing
        val textBottom = textTop + textView.measuredHeight
        if (textBottom > b - edgeMargin) {
            iconTop -= textBottom - b + edgeMargin
        }
        val iconRight = iconLeft + icon.measuredWidth
        val iconBottom = iconTop + icon.measuredHeight
        icon.layout(iconLeft, iconTop, iconRight, iconBottom)
        textTop = iconBottom + textIconSpacing
        textView.layout(iconLeft, textTop, x - radius, textTop + textView.measuredHeight)
    }

    // Hole in the top right. The block ends at the hole's left edge, is at most textWidth wide and
    // stays edgeMargin from l. The icon's bottom sits half a text height plus one spacing above
    // the center, but the icon is never placed above t + edgeMargin. The text follows below the
    // icon and is capped at x - radius on the right.
    private fun layoutTopRight(
            x: Int,
            y: Int,
            radius: Int,
            l: Int,
            t: Int,
            r: Int,
            b: Int
    ) {
        var textRight = x - radius
        var textLeft = textRight - textWidth
        textLeft = maxOf(textLeft, l + edgeMargin)
        val yTop = y - textView.measuredHeight / 2 - textIconSpacing
        var iconTop = yTop - icon.measuredHeight
        if (iconTop < t + edgeMargin) {
            iconTop = t + edgeMargin
        }
        val iconRight = textLeft + icon.measuredWidth
        val iconBottom = iconTop + icon.measuredHeight
        icon.layout(textLeft, iconTop, iconRight, iconBottom)
        val textTop = iconBottom + textIconSpacing
        textRight = textLeft + textView.measuredWidth
        textView.layout(
                textLeft,
                textTop,
                minOf(textRight, x - radius),
                textTop + textView.measuredHeight
        )
    }

    // Offsets the anchor from the hole center by xOffset toward the side of the screen the hole is
    // on, and by yOffset upward for TOP and downward for MIDDLE and BOTTOM; for example, a
    // top-left center at (200, 300) with offsets 50 and 80 gives (150, 220).
    private fun positionAnchor(circle: Circle) {
        val widthMiddle = screenWidth / 2
        when (circle.getVerticalPosition()) {
            VerticalPosition.TOP -> if (circle.centerX < widthMiddle) {
                anchor.set(
                        circle.centerX.toInt() - xOffset,
                        circle.centerY.toInt() - yOffset
                )
            } else {
                anchor.set(
                        circle.centerX.toInt() + xOffset,
                        circle.centerY.toInt() - yOffset
                )
            }

            else -> if (circle.centerX < widthMiddle) {
                anchor.set(
                        circle.centerX.toInt() - xOffset,
                        circle.centerY.toInt() + yOffset
                )
            } else {
                anchor.set(
                        circle.centerX.toInt() + xOffset,
                        circle.centerY.toInt() + yOffset
                )
            }
        }
    }

    // Limits the width so that text starting at the hole's right edge stops edgeMargin before the
    // screen edge; for example, x = 200, radius 60, textWidth 500, a screen width of 1080 and a
    // margin of 40 give min(760, 1040) - 260 = 500. The height is limited to half the screen.
    private fun measureLeftText(x: Int, radius: Int) {
        var h = x + radius
        h += textWidth
        h = minOf(h, screenWidth - edgeMargin)
        measureChild(
                textView,
                MeasureSpec.makeMeasureSpec(h - (x + radius), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(screenHeight / 2, MeasureSpec.AT_MOST)
        )
    }

    // Limits the height to the space between the text top, below the hole and the icon, and
    // edgeMargin above the screen bottom; onMeasure measures a visible icon before calling this.
    private fun measureCenterText(y: Int, radius: Int) {
        val textTop = y + radius + icon.measuredHeight + textIconSpacing
        val h = screenHeight - edgeMargin
        measureChild(
                textView,
                MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(h - textTop, MeasureSpec.AT_MOST)
        )
    }

    // Mirror of measureLeftText, for text that ends at the hole's left edge and may start no
    // closer than edgeMargin to the left; for example, x = 900, radius 60 and textWidth 500 give w
    // = max(340, 40) = 340 and a limit of 840 - 340 = 500.
    private fun measureRightText(x: Int, radius: Int) {
        var w = x - radius - textWidth
        w = maxOf(w, edgeMargin)
        measureChild(
                textView,
                MeasureSpec.makeMeasureSpec(x - radius - w, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(screenHeight / 2, MeasureSpec.AT_MOST)
        )
    }

    // Used for the middle band at either side and for the middle third in the top or bottom band.
    private fun measureDefaultText() {
        measureChild(
                textView,
                MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(screenHeight / 2, MeasureSpec.AT_MOST)
        )
    }

    // Moves the hole over 500 ms to the center of viewToPromote, placed at the given window
    // coordinates and converted using the last stored viewCoordinates. The reveal child receives
    // the same vertical delta and duration through moveCenter.
    private fun animateCircleToView(coordinates: IntArray) {
        withNonNull3(viewToPromote, circle, promoCircle) { view, circle, promoCircle ->
            val fromX = circle.centerX
            val fromY = circle.centerY
            val toX = coordinates[0] - viewCoordinates[0] + view.measuredWidth / 2
            val toY = coordinates[1] - viewCoordinates[1] + view.measuredHeight / 2
            // The deltas are truncated to whole pixels, and each frame adds a percentage of them
            // to the starting center; for example, diffX = 130 at a progress of 50 gives fromX +
            // 65.
            val diffX = (toX - circle.centerX).toInt()
            val diffY = (toY - circle.centerY).toInt()
            promoCircle.moveCenter(diffY, true, 500)
            // Animates a 0 to 100 progress value instead of coordinates, so both axes share one
            // animator.
            val animator = ValueAnimator.ofInt(0, 100)
            animator.duration = 500
            animator.interpolator = FastOutSlowInInterpolator()
            animator.addUpdateListener { animation ->
                circle.centerX = fromX + diffX * (animation.animatedValue as Int) / 100
                circle.centerY = fromY + diffY * (animation.animatedValue as Int) / 100
                // Layout is needed on each frame because onLayout derives the text, icon and
                // pulsar positions from the center.
                requestLayout()
                invalidate()
            }
            animator.start()
        }
    }

    // Starts from positionAnchor, then moves the anchor only vertically until each of the icon's
    // top corners and the text's bottom corners falls within the inner radius circleRadius -
    // bigCircleMargin. The points are checked in order, and each shift is applied before the next
    // point is checked.
    private fun placeAnchorVertical(circle: Circle) {
        positionAnchor(circle)
        val insideCircleRadius = circleRadius - bigCircleMargin
        val iconTopLeft = Point(icon.x.toInt(), icon.y.toInt())
        val iconTopRight = Point(icon.x.toInt() + icon.width, icon.y.toInt())
        val textBottomLeft = Point(textView.x.toInt(), textView.y.toInt() + textView.height)
        val textBottomRight = Point(
                textView.x.toInt() + textView.width,
                textView.y.toInt() + textView.height
        )
        val pointsOfInterest = arrayOf(
                iconTopLeft,
                iconTopRight,
                textBottomLeft,
                textBottomRight
        )
        pointsOfInterest.forEach { pointInView ->
            if (!isWithinRadius(
                            pointInView,
                            anchor.x,
                            anchor.y,
                            insideCircleRadius
                    )
            ) {
                // Move the anchor vertically so that the point lands on the inner circle's edge
                val xDiff = anchor.x - pointInView.x
                // yDiff is negative for a point above the anchor. For example, with an inner
                // radius of 500, xDiff 300 and a point 600 below, the half chord is 400, so the
                // anchor moves down 200 and the point then lies 400 below it.
                val yDiff = pointInView.y - anchor.y
                val yOffset: Double
                if (yDiff < 0) {
                    yOffset =
                            yDiff + sqrt(insideCircleRadius * insideCircleRadius - xDiff.toDouble() * xDiff)
                } else {
                    yOffset =
                            yDiff - sqrt(insideCircleRadius * insideCircleRadius - xDiff.toDouble() * xDiff)
                }
                anchor.offset(0, yOffset.toInt())
            }
        }
    }

    // Landscape variant. The anchor starts circleRadius to the outer side of the hole center, on
    // the same row, and then moves only horizontally when one of the text's near-side corners is
    // outside the inner radius. For example, with an inner radius of 400 and a corner 500 to the
    // right of the anchor, the anchor moves 100 right, which puts that corner 400 away
    // horizontally.
    private fun placeAnchorHorizontal(circle: Circle) {
        val insideCircleRadius = circleRadius - bigCircleMargin
        if (circle.centerX < screenWidth / 2) {
            anchor.set(circle.centerX.toInt() - circleRadius, circle.centerY.toInt())
            val textTopRight = Point(
                    textView.x.toInt() + textView.width,
                    textView.y.toInt()
            )
            val textBottomRight = Point(
                    textView.x.toInt() + textView.width,
                    textView.y.toInt() + textView.height
            )
            arrayOf(textTopRight, textBottomRight).forEach { pointInView ->
                if (!isWithinRadius(
                                pointInView,
                                anchor.x,
                                anchor.y,
                                insideCircleRadius
                        )
                ) {
                    anchor.offset(
                            pointInView.x - anchor.x - insideCircleRadius,
                            0
                    )
                }
            }
        } else {
            // Hole in the right half: the anchor starts to the right of the hole and is checked
            // against the text's left corners, moving left when needed.
            anchor.set(circle.centerX.toInt() + circleRadius, circle.centerY.toInt())
            val textLeftTop = Point(textView.x.toInt(), textView.y.toInt())
            val textLeftBottom = Point(
                    textView.x.toInt(),
                    textView.y.toInt() + textView.height
            )
            arrayOf(textLeftTop, textLeftBottom).forEach { pointInView ->
                if (!isWithinRadius(
                                pointInView,
                                anchor.x,
                                anchor.y,
                                insideCircleRadius
                        )
                ) {
                    anchor.offset(
                            pointInView.x - anchor.x + insideCircleRadius,
                            0
                    )
                }
            }
        }
    }

    // Translates the canvas, and in some cases rotates it, to a spot next to the text, then draws
    // one of the two arrow drawables at the origin. save and restore keep these transforms away
    // from the hole that dispatchDraw draws afterwards.
    private fun drawArrow(canvas: Canvas, circle: Circle) {
        canvas.save()
        val horizontalPosition = circle.getHorizontalPosition()
        val verticalPosition = circle.getVerticalPosition()
        // Landscape splits only into screen halves: the arrow goes under the text, at the text's
        // left edge in the left half and flush with its right edge otherwise.
        if (isLandscape) {
            if (circle.centerX < screenWidth / 2) {
                canvas.translate(
                        textView.x,
                        textView.y + textView.height + arrowHeight / 2
                )
                mirroredArrowDrawable.draw(canvas)
            } else {
                canvas.translate(
                        textView.x + textView.width - arrowWidth,
                        textView.y + textView.height + arrowHeight / 2
                )
                arrowDrawable.draw(canvas)
            }
        } else {
            when (verticalPosition) {
                VerticalPosition.TOP -> when (horizontalPosition) {
                    HorizontalPosition.LEFT -> {
                        canvas.translate(
                                textView.x,
                                textView.y + textView.height + arrowHeight / 2
                        )
                        mirroredArrowDrawable.draw(canvas)
                    }
                    // Rotates 270 degrees about a point at the text's right edge, half an arrow
                    // height above its top.
                    HorizontalPosition.MIDDLE -> {
                        canvas.translate(
                                textView.x + textView.width,
                                textView.y - arrowHeight / 2
                        )
                        canvas.rotate(270f)
                        arrowDrawable.draw(canvas)
                    }
                    HorizontalPosition.RIGHT -> {
                        canvas.translate(
                                textView.x + textView.width - arrowWidth,
                                textView.y + textView.height + arrowHeight / 2
                        )
                        arrowDrawable.draw(canvas)
                    }
                }
                // In the middle band, only the right third gets an arrow, rotated 120 degrees past
                // the text's top right; the left and middle thirds draw none.
                VerticalPosition.MIDDLE -> if (horizontalPosition == HorizontalPosition.RIGHT) {
                    canvas.translate(
                            textView.x + textView.width + arrowHeight,
                            textView.y - arrowWidth
                    )
                    canvas.rotate(120f)
                    mirroredArrowDrawable.draw(canvas)
                }
                VerticalPosition.BOTTOM -> when (horizontalPosition) {
                    HorizontalPosition.LEFT -> {
                        canvas.translate(
                                textView.x,
                                textView.y + textView.height + arrowHeight / 2
                        )
                        mirroredArrowDrawable.draw(canvas)
                    }
                    HorizontalPosition.MIDDLE -> {
                        canvas.translate(
                                textView.x + textView.width + arrowHeight,
                                textView.y + textView.height
                        )
                        canvas.rotate(270f)
                        mirroredArrowDrawable.draw(canvas)
                    }
                    HorizontalPosition.RIGHT -> {
                        canvas.translate(
                                textView.x + textView.width - arrowWidth,
                                textView.y + textView.height + arrowHeight / 2
                        )
                        arrowDrawable.draw(canvas)
                    }
                }
            }
        }
        canvas.restore()
    }

    // Compares squared distances to avoid a square root, and a point exactly on the circle counts
    // as inside; for example, a point offset (3, 4) from the anchor is inside a radius of 5.
    private fun isWithinRadius(point: Point, anchorX: Int, anchorY: Int, radius: Int): Boolean {
        val x = (point.x - anchorX) * (point.x - anchorX)
        val y = (point.y - anchorY) * (point.y - anchorY)
        return x + y <= radius * radius
    }

    // Ignores arrays shorter than two. Before the reveal finishes, the move is stored for
    // onRevealFinished; after that, it starts at once.
    fun showAtCoordinates(newCoordinates: IntArray) {
        if (newCoordinates.size < 2) {
            return
        }
        if (!ready) {
            pendingStart = Runnable {
                animateCircleToView(newCoordinates)
            }
        } else {
            animateCircleToView(newCoordinates)
        }
    }

    // Puts the text beside the hole on the other side of the screen middle: to the left when the
    // center is right of the middle, otherwise to the right. The text is at most textWidth wide
    // and stays edgeMargin from the edges. The icon starts level with the top of the full-size
    // hole, y - maxRadius, and the block is shifted to respect the margins.
    private fun layoutLandscape(
            x: Int, y: Int, maxRadius: Int, radius: Int,
            l: Int, t: Int, r: Int, b: Int
    ) {
        var textLeft: Int
        var textRight: Int

        if (x > screenWidth / 2) {
            textRight = x - radius
            textLeft = textRight - textWidth
            textLeft = maxOf(textLeft, l + edgeMargin)
        } else {
            textLeft = x + radius
            textRight = textLeft + textWidth
            textRight = minOf(textRight, r - edgeMargin)
        }

        var iconTop = y - maxRadius
        var textTop = iconTop + icon.measuredHeight + textIconSpacing
        val textBottom = textTop + textView.measuredHeight + if (arrowOnSide) arrowHeight else 0
        // For example, b = 1000, edgeMargin 20 and a block bottom of 1050 raise the icon by 70.
        // Only one correction applies, and the bottom margin is checked first.
        if (textBottom > b - edgeMargin) {
            iconTop -= (textBottom - b + edgeMargin)
        } else if (iconTop < t + edgeMargin) {
            iconTop += t + edgeMargin - iconTop
        }

        val iconRight = textLeft + icon.measuredWidth
        val iconBottom = iconTop + icon.measuredHeight
        icon.layout(textLeft, iconTop, iconRight, iconBottom)

        textTop = iconBottom + textIconSpacing
        textView.layout(
                textLeft,
                textTop,
                minOf(textLeft + textView.measuredWidth, textRight),
                textTop + textView.measuredHeight
        )
    }

    // Bottom-left hole. The text starts at the hole's right edge with its bottom half a text
    // height below the center, and is pulled up if the text plus the arrow would cross the bottom
    // margin. The icon is placed above the text.
    private fun layoutBottomLeft(
            x: Int,
            y: Int,
            radius: Int,
            l: Int,
            t: Int,
            r: Int,
            b: Int
    ) {
        val textLeft = x + radius
        var textRight = textLeft + textWidth
        textRight = minOf(textRight, r - edgeMargin)
        var textBottom = y + textView.measuredHeight / 2
        // For example, with a textBottom of 1950, arrowHeight 60, b = 2000 and edgeMargin 40,
        // arrowBottom is 2010, so the text moves up 50.
        val arrowBottom = textBottom + if (arrowOnSide) arrowHeight else 0
        if (arrowBottom > b - edgeMargin) {
            textBottom -= arrowBottom - b + edgeMargin
        }
        val textTop = textBottom - textView.measuredHeight
        textView.layout(textLeft, textTop, minOf(textLeft + textView.measuredWidth, textRight), textBottom)

        val iconBottom = textTop - textIconSpacing
        val iconTop = iconBottom - icon.measuredHeight
        icon.layout(textLeft, iconTop, textLeft + icon.measuredWidth, iconBottom)
    }

    // Mirror of layoutBottomLeft, ending at the hole's left edge with the left side clamped at
    // edgeMargin; the icon is left-aligned with the text.
    private fun layoutBottomRight(
            x: Int,
            y: Int,
            radius: Int,
            l: Int,
            t: Int,
            r: Int,
            b: Int
    ) {
        val textRight = x - radius
        var textLeft = textRight - textWidth
        textLeft = maxOf(textLeft, l + edgeMargin)
        var textBottom = y + textView.measuredHeight / 2
        val arrowBottom = textBottom + if (arrowOnSide) arrowHeight else 0
        if (arrowBottom > b - edgeMargin) {
            textBottom -= arrowBottom - b + edgeMargin
        }
        val textTop = textBottom - textView.measuredHeight
        textView.layout(textLeft, textTop, minOf(textLeft + textView.measuredWidth, textRight), textBottom)
        val iconBottom = textTop - textIconSpacing
        val iconTop = iconBottom - icon.measuredHeight
        icon.layout(textLeft, iconTop, textLeft + icon.measuredWidth, iconBottom)
    }

    // Middle-left hole. The block starts half a radius right of the center, so it overlaps the
    // hole horizontally, and sits below the hole, raised by any overflow past the bottom margin.
    private fun layoutMiddleLeft(
            x: Int,
            y: Int,
            radius: Int,
            l: Int,
            t: Int,
            r: Int,
            b: Int
    ) {
        val textLeft = x + radius / 2
        var textRight = textLeft + textWidth
        textRight = minOf(textRight, r - edgeMargin)
        var iconTop = y + radius
        var textTop = iconTop + icon.measuredHeight + textIconSpacing
        val textBottom = textTop + textView.measuredHeight
        if (textBottom > b - edgeMargin) {
            iconTop -= textBottom - b + edgeMargin
        }
        val iconRight = textLeft + icon.measuredWidth
        val iconBottom = iconTop + icon.measuredHeight
        icon.layout(textLeft, iconTop, iconRight, iconBottom)
        textTop = iconBottom + textIconSpacing
        textView.layout(
                textLeft,
                textTop,
                minOf(textLeft + textView.measuredWidth, textRight),
                textTop + textView.measuredHeight
        )
    }

    // Screen center. The text is centered on the hole's x below the hole, and the icon shares its
    // left edge. Only the right and bottom edges are clamped to the margins, so the laid-out text
    // can be smaller than its measured size.
    private fun layoutCenter(
            x: Int,
            y: Int,
            radius: Int,
            l: Int,
            t: Int,
            r: Int,
            b: Int
    ) {
        val textLeft = x - textView.measuredWidth / 2
        val iconTop = y + radius
        val iconRight = textLeft + icon.measuredWidth
        val iconBottom = iconTop + icon.measuredHeight
        icon.layout(textLeft, iconTop, iconRight, iconBottom)

        val textTop = iconBottom + textIconSpacing
        val textRight = textLeft + textView.measuredWidth
        textView.layout(
                textLeft,
                textTop,
                minOf(textRight, r - edgeMargin),
                minOf(textTop + textView.measuredHeight, b - edgeMargin)
        )
    }

    // Bottom-middle hole. The block goes above the hole: the text ends at the hole's top edge, y -
    // radius, and the icon sits above the text, both starting at the hole's left edge.
    private fun layoutBottomCenter(
            x: Int,
            y: Int,
            radius: Int,
            l: Int,
            t: Int,
            r: Int,
            b: Int
    ) {
        val textLeft = x - radius
        var textRight = textLeft + textWidth
        textRight = minOf(textRight, r - edgeMargin)
        val textBottom = y - radius
        val textTop = textBottom - textView.measuredHeight
        textView.layout(textLeft, textTop, minOf(textLeft + textView.measuredWidth, textRight), textBottom)

        val iconBottom = textTop - textIconSpacing
        val iconTop = iconBottom - icon.measuredHeight
        icon.layout(
                textLeft,
                iconTop,
                textLeft + icon.measuredWidth,
                iconBottom
        )
    }

    // Top-middle hole. The block goes below the hole, icon first and then text, starting at the
    // hole's left edge but no closer than edgeMargin to l.
    private fun layoutTopCenter(
            x: Int,
            y: Int,
            radius: Int,
            l: Int,
            t: Int,
            r: Int,
            b: Int
    ) {
        val textLeft = maxOf(x - radius, l + edgeMargin)
        var textRight = textLeft + textWidth
        textRight = minOf(textRight, r - edgeMargin)
        val iconTop = y + radius
        val iconBottom = iconTop + icon.measuredHeight
        icon.layout(textLeft, iconTop, textLeft + icon.measuredWidth, iconBottom)

        val textTop = iconBottom + textIconSpacing
        textView.layout(
                textLeft,
                textTop,
                minOf(textLeft + textView.measuredWidth, textRight),
                textTop + textView.measuredHeight
        )
    }

    // Top-left hole. The text starts at the hole's right edge. The icon is placed so the block
    // sits near the hole center, but it is pushed down to t + edgeMargin if it would rise above
    // the top margin, and the text is then laid out under the icon.
    private fun layoutTopLeft(
            x: Int,
            y: Int,
            radius: Int,
            l: Int,
            t: Int,
            r: Int,
            b: Int
    ) {
        val textLeft = x + radius
        var textRight = textLeft + textWidth
        textRight = minOf(textRight, r - edgeMargin)
        val textBottom = y - textView.measuredHeight / 2 - textIconSpacing
        var iconTop = textBottom - icon.measuredHeight
        if (iconTop < t + edgeMargin) {
            iconTop = t + edgeMargin
        }
        val iconBottom = iconTop + icon.measuredHeight
        icon.layout(textLeft, iconTop, textLeft + icon.measuredWidth, iconBottom)

        val textTop = iconBottom + textIconSpacing
        textView.layout(
                textLeft,
                textTop,
                minOf(textLeft + textView.measuredWidth, textRight),
                textTop + textView.measuredHeight
        )
    }

    // Does nothing if the view isn't shown or the array has fewer than two values. The coordinates
    // are used as the view's top left in window coordinates. The hole is centered on the view with
    // a radius of half its larger side plus circleMargin; for example, a 100 by 40 view with a
    // margin of 16 gives 66. Each call replaces the reveal and pulsar children and resets ready,
    // so any queued move waits for the new reveal.
    fun show(
            view: View,
            coordinates: IntArray,
            text: String,
            iconUrl: String,
            arrowOnSide: Boolean
    ) {
        if (!view.isShown || coordinates.size < 2) {
            return
        }
        viewToPromote = view
        ready = false
        textView.text = text
        // A blank URL skips loading, and onMeasure then does not measure the icon.
        if (iconUrl.isNotBlank()) {
            iconVisible = true
            Glide.with(this)
                    .load(iconUrl)
                    .into(icon)
        } else {
            iconVisible = false
        }
        val x = coordinates[0] + view.measuredWidth / 2
        val y = coordinates[1] + view.measuredHeight / 2
        val radius = maxOf(view.width, view.height) / 2 + circleMargin
        val newCircle = Circle(x.toFloat(), y.toFloat(), radius)
        if (isLaidOut) {
            // The one-shot layout listener has already run, so the center is shifted here.
            getLocationInWindow(viewCoordinates)
            newCircle.centerX -= viewCoordinates[0]
            newCircle.centerY -= viewCoordinates[1]
        }
        newCircle.animateRadius()
        circle = newCircle

        promoCircle?.let {
            removeView(it)
        }
        // The reveal child is inserted at index 0, so it is drawn beneath the icon, the text and
        // the pulsar.
        promoCircle = PromoCircleView(context).apply {
            listener = this@PromoteView
            id = R.id.promo_circle
        }
        addView(promoCircle, 0)

        pulsarView?.let { removeView(it) }
        pulsarView = PulsarCircleView(context).apply {
            id = R.id.promo_pulsar_view
            val color = ContextCompat.getColor(context, R.color.promo_pulsar)
            val strategyFactory =
                    PulsarStrategyFactory.RingStrategyFactory(color)

            val lineWidth = resources.getDimensionPixelSize(R.dimen.promote_view_pulsar_border)
            val delayedPulseStrategyFactory =
                    PulsarStrategyFactory.DelayedPulseStrategyFactory(
                            strategyFactory,
                            600,
                            lineWidth,
                            2000,
                            20
                    )
            // The pulse strategy is created for the hole's diameter; onMeasure and onLayout later
            // read half of the pulsar's measured width as the radius for placing text.
            val strategy = delayedPulseStrategyFactory.createStrategyForSize(radius * 2, context)
            setStrategy(strategy)
            setAnimating(true)
        }
        pulsarView?.let { addView(it) }
        this.arrowOnSide = arrowOnSide
    }

    // Called through RevealListener by the reveal child. It runs a queued move once and clears it,
    // so a later reveal does not repeat it.
    override fun onRevealFinished() {
        ready = true
        invalidate()
        pendingStart?.run()
        pendingStart = null
    }

    // Captures the icon and description children by id as they pass through this two-argument
    // overload; children added through other overloads, such as the reveal and pulsar children,
    // are not checked.
    override fun addView(child: View?, params: LayoutParams?) {
        super.addView(child, params)
        if (child?.id == R.id.feature_icon) {
            icon = child as ImageView
        } else if (child?.id == R.id.feature_description) {
            textView = child as TextView
        }
    }

    // Until the reveal child reports it has started, each draw only computes the anchor and starts
    // the reveal, because the anchor needs the children's laid-out positions. After that, the
    // children are drawn, the icon, text and pulsar are hidden while isInProgress is true, and the
    // hole is cleared last.
    override fun dispatchDraw(canvas: Canvas) {
        circle?.let { circle ->
            if (promoCircle != null && promoCircle?.hasStarted() == false) {
                placeAnchor(circle)
                return
            }
            super.dispatchDraw(canvas)
            if (promoCircle != null && promoCircle!!.isInProgress()) {
                textView.visibility = View.INVISIBLE
                icon.visibility = View.INVISIBLE
                pulsarView?.visibility = View.INVISIBLE
            } else {
                textView.visibility = View.VISIBLE
                icon.visibility = View.VISIBLE
                pulsarView?.visibility = View.VISIBLE
                if (arrowOnSide) {
                    drawArrow(canvas, circle)
                }
            }
            // Drawn after the children and the arrow, so the CLEAR paint erases what was drawn
            // inside the hole.
            circle.draw(canvas)
        }
    }

    // Picks the anchor strategy by orientation, then passes the hole center, the anchor,
    // circleRadius and 400 to the reveal child's startReveal.
    private fun placeAnchor(circle: Circle) {
        if (isLandscape) {
            placeAnchorHorizontal(circle)
        } else {
            placeAnchorVertical(circle)
        }
        promoCircle?.startReveal(
                circle.centerX.toInt(), circle.centerY.toInt(),
                anchor.x, anchor.y,
                circleRadius, 400
        )
    }

    // The reveal child gets this view's full bounds, and the pulsar is centered on the hole. The
    // icon and text are placed by layoutLandscape or by one of nine portrait routines chosen by
    // the hole's third and band. The radius passed on is half the pulsar's measured width, and it
    // falls back to the circle's radius only when there is no pulsar.
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        circle?.let { circle ->
            promoCircle?.layout(l, t, r, b)
            val size = pulsarView?.measuredWidth?.div(2) ?: circle.radius
            pulsarView?.layout(
                    circle.centerX.toInt() - size,
                    circle.centerY.toInt() - size,
                    circle.centerX.toInt() + size,
                    circle.centerY.toInt() + size
            )
            val horizontalPosition = circle.getHorizontalPosition()
            val verticalPosition = circle.getVerticalPosition()
            val x = circle.centerX.toInt()
            val y = circle.centerY.toInt()
            if (isLandscape) {
                layoutLandscape(x, y, circle.maxRadius, size, l, t, r, b)
            } else {
                when (verticalPosition) {
                    VerticalPosition.TOP -> when (horizontalPosition) {
                        HorizontalPosition.LEFT -> layoutTopLeft(x, y, size, l, t, r, b)
                        HorizontalPosition.MIDDLE -> layoutTopCenter(x, y, size, l, t, r, b)
                        HorizontalPosition.RIGHT -> layoutTopRight(x, y, size, l, t, r, b)
                    }
                    VerticalPosition.MIDDLE -> when (horizontalPosition) {
                        HorizontalPosition.LEFT -> layoutMiddleLeft(x, y, size, l, t, r, b)
                        HorizontalPosition.MIDDLE -> layoutCenter(x, y, size, l, t, r, b)
                        HorizontalPosition.RIGHT -> layoutMiddleRight(x, y, size, l, t, r, b)
                    }
                    VerticalPosition.BOTTOM -> when (horizontalPosition) {
                        HorizontalPosition.LEFT -> layoutBottomLeft(x, y, size, l, t, r, b)
                        HorizontalPosition.MIDDLE -> layoutBottomCenter(x, y, size, l, t, r, b)
                        HorizontalPosition.RIGHT -> layoutBottomRight(x, y, size, l, t, r, b)
                    }
                }
            }
        }
    }

    // Measures the pulsar with this view's own specs, the reveal child up to screen size, the icon
    // at exactly iconSize when it is visible, and the text with limits chosen by the hole's third
    // and band.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        pulsarView?.let {
            measureChild(it, widthMeasureSpec, heightMeasureSpec)
        }
        circle?.let { circle ->
            measureChild(
                    promoCircle,
                    MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST)
            )
            if (iconVisible) {
                measureChild(
                        icon,
                        MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY)
                )
            }
            val horizontalPosition = circle.getHorizontalPosition()
            val verticalPosition = circle.getVerticalPosition()
            val x = circle.centerX.toInt()
            val y = circle.centerY.toInt()
            val radius = (pulsarView?.measuredWidth ?: 0) / 2
            // Unlike onLayout, a pulsar with zero measured width also falls back to the circle's
            // animated radius.
            val realRadius = if (radius > 0) radius else circle.radius
            when {
                // Side thirds in the top or bottom band limit the width toward the far side, the
                // screen center limits the height below the hole, and all other cases use
                // textWidth and half the screen height.
                horizontalPosition == HorizontalPosition.LEFT && verticalPosition != VerticalPosition.MIDDLE -> {
                    measureLeftText(x, realRadius)
                }
                horizontalPosition == HorizontalPosition.RIGHT && verticalPosition != VerticalPosition.MIDDLE -> {
                    measureRightText(x, realRadius)
                }
                horizontalPosition == HorizontalPosition.MIDDLE && verticalPosition == VerticalPosition.MIDDLE -> {
                    measureCenterText(y, realRadius)
                }
                else -> measureDefaultText()
            }
        }
    }

    // Acts on a touch only when the base gesture listener reports it consumed.
    private inner class PromoTouchListener : GestureTouchListener(context) {

        /**
         * Uses the full circleRadius, not the inner radius used when placing the anchor.
         */
        private fun isTouchOnAnchor(event: MotionEvent): Boolean {
            return isWithinRadius(
                    Point(event.x.toInt(), event.y.toInt()),
                    anchor.x, anchor.y,
                    circleRadius
            )
        }

        /**
         * Tests the hole's bounding square at its current animated radius, so touches near the
         * square's corners also count.
         */
        private fun isTouchOnCircle(event: MotionEvent): Boolean {
            return circle?.let { circle ->
                event.x >= circle.centerX - circle.radius
                        && event.x <= circle.centerX + circle.radius
                        && event.y >= circle.centerY - circle.radius
                        && event.y <= circle.centerY + circle.radius
            } ?: false
        }

        /**
         * The hole is checked first, so a touch inside both the hole and the anchor circle counts
         * as acceptance; a touch on the anchor circle alone is consumed with no callback.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val consume = super.onTouch(v, event)
            if (consume) {
                if (isTouchOnCircle(event)) {
                    viewToPromote?.performClick()
                    listener?.onPromoAccepted()
                } else if (isTouchOnAnchor(event)) {
                    return true
                } else {
                    listener?.onPromoDismissed()
                }
            }
            return consume
        }
    }
}
