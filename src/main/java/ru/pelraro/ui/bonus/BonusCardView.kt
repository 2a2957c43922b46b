/*
 * Draws a card shape inside a FrameLayout. The card rectangle is inset by the shadow offsets and
 * has rounded corners, a semicircular notch halfway down each side edge and a row of dots joining
 * the notches. onSizeChanged works out the card bounds and the notch height, then rebuilds the two
 * paths that depend on them. dispatchDraw first lets the children draw. It then erases the corner
 * and notch areas over them with a clearing paint and paints the dots. Last, it draws a shadow
 * from the lower part of the card while the card outline is clipped out, so only the shadow
 * outside the card shows.
 */
package ru.pelraro.ui.bonus

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Region
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.utils.DeviceUtils

class BonusCardView : FrameLayout {
    /**
     * The dimensions below are read from resources in pixels in the constructor and never change
     * afterwards.
     */
    private val cornerRadius: Float
    private val shadowHorizontalOffset: Float
    private val shadowVerticalOffset: Float
    /**
     * Radius of the two side notches; dotRadius is the radius of each of the 20 dots.
     */
    private val cutoutRadius: Float
    private val dotRadius: Float
    /**
     * Full card outline, used as the clip-out region when drawing the shadow; cutoutPath1 holds
     * the lower part that casts it.
     */
    private val path: Path
    private val cutoutPath1: Path
    /**
     * These four paths are reset and refilled on every draw in drawCorners, each covering one
     * corner square minus its quarter disk.
     */
    private val cornerPathTL: Path
    private val cornerPathBL: Path
    private val cornerPathBR: Path
    private val cornerPathTR: Path
    /**
     * Uses CLEAR mode, so anything it fills becomes transparent, including pixels the children
     * have already drawn.
     */
    private val arcPaint: Paint
    private val shadowPaint: Paint
    private val bgPaint: Paint
    /**
     * Vertical centre of both notches and of the dot row, set in onSizeChanged.
     */
    private var cutoutY: Float = 0f
    /**
     * Card bounds inside the view: the left, right and bottom margins leave room for the shadow,
     * while the top has no margin.
     */
    private var cardLeft: Float = 0f
    private var cardTop: Float = 0f
    private var cardRight: Float = 0f
    private var cardBottom: Float = 0f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // ViewGroups skip their own drawing by default, and this clears that flag.
        setWillNotDraw(false)
        // With a layer of its own, the CLEAR paint erases only this view's pixels and not whatever
        // lies behind the view.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        cornerRadius = context.resources.getDimension(R.dimen.bonus_offline_rounded_corners_radius)
        shadowHorizontalOffset = context.resources.getDimension(R.dimen.bonus_offline_card_shadow_horizontal_offset)
        shadowVerticalOffset = context.resources.getDimension(R.dimen.bonus_offline_card_shadow_vertical_offset)
        cutoutRadius = context.resources.getDimension(R.dimen.bonus_offline_card_cutoff_radius)
        dotRadius = context.resources.getDimension(R.dimen.bonus_offline_card_small_circle_radius)

        path = Path()
        cutoutPath1 = Path()
        cornerPathTL = Path()
        cornerPathBL = Path()
        cornerPathBR = Path()
        cornerPathTR = Path()

        arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        shadowPaint = Paint().apply {
            isAntiAlias = true
            // Transparent fill with a shadow layer (blur 48, shifted 16 px down), so drawing a
            // path with this paint shows only the path's shadow.
            color = Color.TRANSPARENT
            setShadowLayer(48f, 0f, 16f, ContextCompat.getColor(context, R.color.bonus_shadow_color))
        }

        bgPaint = Paint().apply {
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.bg_secondary)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The notches sit 5/16 of the card width below the top. Example: w=360 and offset 20 give
        // a card 320 wide and cutoutY = 320/16*5 = 100.
        cutoutY = (w.toFloat() - 2 * shadowHorizontalOffset) / 16 * 5
        cardLeft = shadowHorizontalOffset
        cardTop = 0f
        cardRight = w.toFloat() - shadowHorizontalOffset
        cardBottom = h - shadowVerticalOffset

        // Both paths are built from the bounds set above, so they must be rebuilt after those
        // bounds and before the next draw.
        buildCardPath()
        buildCutoutPath()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first so that the clearing and the dots below are painted over them.
        super.dispatchDraw(canvas)

        // Corners and dots are drawn before the clip is set, because the clip below excludes the
        // card area where they lie.
        drawCorners(canvas)
        drawDots(canvas)

        // Both branches remove the card outline from the clip, so the shadow never darkens the
        // card itself.
        if (DeviceUtils.isClipOutPathSupported()) {
            canvas.clipOutPath(path)
        } else {
            canvas.clipPath(path, Region.Op.DIFFERENCE)
        }
        // Only the lower part of the card casts a shadow, so the region above the notches gets
        // none.
        canvas.drawPath(cutoutPath1, shadowPaint)
    }

    // Card outline with rounded corners and a semicircular cutout on each side
    private fun buildCardPath() {
        path.reset()
        // The outline is traced clockwise from the end of the top-left corner; angles follow
        // Android's convention, with 0 pointing right and 90 pointing down.
        path.moveTo(cardLeft + cornerRadius, cardTop)
        path.lineTo(cardRight - cornerRadius, cardTop)
        path.arcTo(cardRight - 2 * cornerRadius, cardTop, cardRight, cardTop + 2 * cornerRadius, 270f, 90f, false)
        path.lineTo(cardRight, cutoutY - cutoutRadius)
        // This arc is centred on the right edge and starts at its top, then sweeps -180 through
        // its leftmost point, so the notch bites into the card.
        path.arcTo(cardRight - cutoutRadius, cutoutY - cutoutRadius, cardRight + cutoutRadius, cutoutY + cutoutRadius, 270f, -180f, false)
        path.lineTo(cardRight, cardBottom - cornerRadius)
        path.arcTo(cardRight - 2 * cornerRadius, cardBottom - 2 * cornerRadius, cardRight, cardBottom, 0f, 90f, false)
        path.lineTo(cardLeft + cornerRadius, cardBottom)
        path.arcTo(cardLeft, cardBottom - 2 * cornerRadius, cardLeft + 2 * cornerRadius, cardBottom, 90f, 90f, false)
        path.lineTo(cardLeft, cutoutY + cutoutRadius)
        // Same notch on the left edge, running from its bottom through its rightmost point back to
        // its top.
        path.arcTo(cardLeft - cutoutRadius, cutoutY - cutoutRadius, cardLeft + cutoutRadius, cutoutY + cutoutRadius, 90f, -180f, false)
        path.lineTo(cardLeft, cardTop + cornerRadius)
        path.arcTo(cardLeft, cardTop, cardLeft + 2 * cornerRadius, cardTop + 2 * cornerRadius, 180f, 90f, false)
        path.close()
    }

    // Part of the card below the cutouts, which casts the shadow
    private fun buildCutoutPath() {
        cutoutPath1.reset()
        // Starts at the inner point of the right notch and runs around the bottom; close() then
        // draws a straight line across at cutoutY to the inner point of the left notch.
        cutoutPath1.moveTo(cardRight - cutoutRadius, cardTop + cutoutY)
        cutoutPath1.arcTo(cardRight - cutoutRadius, cardTop + cutoutY - cutoutRadius, cardRight + cutoutRadius, cardTop + cutoutY + cutoutRadius, 180f, -90f, false)
        cutoutPath1.lineTo(cardRight, cardBottom - cornerRadius)
        cutoutPath1.arcTo(cardRight - 2 * cornerRadius, cardBottom - 2 * cornerRadius, cardRight, cardBottom, 0f, 90f, false)
        cutoutPath1.lineTo(cardLeft + cornerRadius, cardBottom)
        cutoutPath1.arcTo(cardLeft, cardBottom - 2 * cornerRadius, cardLeft + 2 * cornerRadius, cardBottom, 90f, 90f, false)
        cutoutPath1.lineTo(cardLeft, cardTop + cutoutY + cutoutRadius)
        cutoutPath1.arcTo(cardLeft - cutoutRadius, cardTop + cutoutY - cutoutRadius, cardLeft + cutoutRadius, cardTop + cutoutY + cutoutRadius, 90f, -90f, false)
        cutoutPath1.close()
    }

    // Row of 20 evenly spaced dots between the two side cutouts
    private fun drawDots(canvas: Canvas) {
        val w = canvas.width.toFloat()
        // 20 dots of diameter 2*dotRadius sit in 21 equal gaps between the notch edges. Example:
        // w=360, offset 20, cutoutRadius=12, dotRadius=3 gives (360-40-24-120)/21 ≈ 8.4. There is
        // no lower bound, so a narrow view gives a negative gap and the dots overlap.
        val segmentWidth = (w - shadowHorizontalOffset * 2 - cutoutRadius * 2 - dotRadius * 40) / 21
        // Centre of the first dot is the left notch edge plus one gap plus one radius. Continuing
        // the example, 20+12+8.38+3 ≈ 43.4, and after 19 steps of 14.38 the last centre is ≈
        // 316.6. That leaves one radius and one gap up to the right notch edge at 328.
        var dotStart = shadowHorizontalOffset + cutoutRadius + segmentWidth + dotRadius

        for (i in 0 until 20) {
            canvas.drawCircle(dotStart, cutoutY, dotRadius, bgPaint)
            dotStart += 2 * dotRadius + segmentWidth
        }
    }

    // Clears the side cutouts and the areas outside the rounded corners
    private fun drawCorners(canvas: Canvas) {
        // The notch circles are centred on cardLeft and cardRight: the half inside the card is
        // erased, and the other half lies in the shadow margin.
        canvas.drawCircle(shadowHorizontalOffset, cutoutY, cutoutRadius, arcPaint)
        canvas.drawCircle(canvas.width - shadowHorizontalOffset, cutoutY, cutoutRadius, arcPaint)

        cornerPathTL.reset()
        // Each corner piece runs from the card's corner point to one end of the arc, follows the
        // arc, and closes back to the corner. This fills the area that the rounded outline leaves
        // out.
        cornerPathTL.moveTo(cardLeft, cardTop)
        cornerPathTL.lineTo(cardLeft + cornerRadius, cardTop)
        cornerPathTL.arcTo(cardLeft, cardTop, cardLeft + 2 * cornerRadius, cardTop + 2 * cornerRadius, 270f, -90f, false)
        cornerPathTL.close()
        canvas.drawPath(cornerPathTL, arcPaint)

        cornerPathBL.reset()
        cornerPathBL.moveTo(cardLeft, cardBottom)
        cornerPathBL.lineTo(cardLeft, cardBottom - cornerRadius)
        cornerPathBL.arcTo(cardLeft, cardBottom - 2 * cornerRadius, cardLeft + 2 * cornerRadius, cardBottom, 180f, -90f, false)
        cornerPathBL.close()
        canvas.drawPath(cornerPathBL, arcPaint)

        cornerPathBR.reset()
        cornerPathBR.moveTo(cardRight, cardBottom)
        cornerPathBR.lineTo(cardRight, cardBottom - cornerRadius)
        cornerPathBR.arcTo(cardRight - 2 * cornerRadius, cardBottom - 2 * cornerRadius, cardRight, cardBottom, 0f, 90f, false)
        cornerPathBR.close()
        canvas.drawPath(cornerPathBR, arcPaint)

        cornerPathTR.reset()
        cornerPathTR.moveTo(cardRight, cardTop)
        cornerPathTR.lineTo(cardRight, cardTop + cornerRadius)
        cornerPathTR.arcTo(cardRight - 2 * cornerRadius, cardTop, cardRight, cardTop + 2 * cornerRadius, 0f, -90f, false)
        cornerPathTR.close()
        canvas.drawPath(cornerPathTR, arcPaint)
    }
}
