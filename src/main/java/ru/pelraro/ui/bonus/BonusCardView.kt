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
    private val r: Float
    private val shadowHorizontalOffset: Float
    private val shadowVerticalOffset: Float
    private val r2: Float
    private val r1: Float
    private val path: Path
    private val cutoutPath1: Path
    private val cornerPathTL: Path
    private val cornerPathBL: Path
    private val cornerPathBR: Path
    private val cornerPathTR: Path
    private val arcPaint: Paint
    private val shadowPaint: Paint
    private val bgPaint: Paint
    private var cutoutY: Float = 0f
    private var cardLeft: Float = 0f
    private var cardTop: Float = 0f
    private var cardRight: Float = 0f
    private var cardBottom: Float = 0f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        setWillNotDraw(false)
        // Software layer: setShadowLayer on shapes is drawn only in software before API 28, and
        // the CLEAR xfermode needs its own layer to erase to transparent rather than black.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        r = context.resources.getDimension(R.dimen.bonus_offline_rounded_corners_radius)
        shadowHorizontalOffset = context.resources.getDimension(R.dimen.bonus_offline_card_shadow_horizontal_offset)
        shadowVerticalOffset = context.resources.getDimension(R.dimen.bonus_offline_card_shadow_vertical_offset)
        r2 = context.resources.getDimension(R.dimen.bonus_offline_card_cutoff_radius)
        r1 = context.resources.getDimension(R.dimen.bonus_offline_card_small_circle_radius)

        path = Path()
        cutoutPath1 = Path()
        cornerPathTL = Path()
        cornerPathBL = Path()
        cornerPathBR = Path()
        cornerPathTR = Path()

        arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            // CLEAR erases pixels the children already drew, leaving transparent holes for the
            // side cutouts and rounded corners.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

        shadowPaint = Paint().apply {
            isAntiAlias = true
            color = Color.TRANSPARENT
            // Raw pixel values, not scaled by density. The transparent fill means only the shadow
            // shows.
            setShadowLayer(48f, 0f, 16f, ContextCompat.getColor(context, R.color.bonus_shadow_color))
        }

        bgPaint = Paint().apply {
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.bg_secondary)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The cutout centre sits at 5/16 of the card width. Example: w=360, offset 20 gives
        // (360-40)/16*5 = 100.
        cutoutY = (w.toFloat() - 2 * shadowHorizontalOffset) / 16 * 5
        cardLeft = shadowHorizontalOffset
        cardTop = 0f
        cardRight = w.toFloat() - shadowHorizontalOffset
        // Space is kept below and at the sides for the shadow, but not above, since cardTop is 0.
        cardBottom = h - shadowVerticalOffset

        buildCardPath()
        buildCutoutPath()
    }

    /**
     * Order matters: children first, then corners and cutouts are cleared over them, then dots,
     * then the card is clipped out so the shadow lands only outside it.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        drawCorners(canvas)
        drawDots(canvas)

        // clipOutPath needs API 26. The DIFFERENCE clip gives the same exclusion on older
        // versions.
        if (DeviceUtils.isClipOutPathSupported()) {
            canvas.clipOutPath(path)
        } else {
            canvas.clipPath(path, Region.Op.DIFFERENCE)
        }
        canvas.drawPath(cutoutPath1, shadowPaint)
    }

    // Card outline with rounded corners and a semicircular cutout on each side
    private fun buildCardPath() {
        path.reset()
        path.moveTo(cardLeft + r, cardTop)
        path.lineTo(cardRight - r, cardTop)
        // Angles are in degrees clockwise from +x, so 270 is the top of a circle and 90 is the
        // bottom.
        path.arcTo(cardRight - 2 * r, cardTop, cardRight, cardTop + 2 * r, 270f, 90f, false)
        path.lineTo(cardRight, cutoutY - r2)
        // A negative sweep runs the circle's left half (top, left, bottom) inward, which notches
        // the right edge. The circle's centre is on the edge itself.
        path.arcTo(cardRight - r2, cutoutY - r2, cardRight + r2, cutoutY + r2, 270f, -180f, false)
        path.lineTo(cardRight, cardBottom - r)
        path.arcTo(cardRight - 2 * r, cardBottom - 2 * r, cardRight, cardBottom, 0f, 90f, false)
        path.lineTo(cardLeft + r, cardBottom)
        path.arcTo(cardLeft, cardBottom - 2 * r, cardLeft + 2 * r, cardBottom, 90f, 90f, false)
        path.lineTo(cardLeft, cutoutY + r2)
        // The same goes for the left notch: from the bottom through the right side to the top.
        path.arcTo(cardLeft - r2, cutoutY - r2, cardLeft + r2, cutoutY + r2, 90f, -180f, false)
        path.lineTo(cardLeft, cardTop + r)
        path.arcTo(cardLeft, cardTop, cardLeft + 2 * r, cardTop + 2 * r, 180f, 90f, false)
        path.close()
    }

    // Part of the card below the cutouts, which casts the shadow
    private fun buildCutoutPath() {
        cutoutPath1.reset()
        // Starts at the inner point of the right notch. cardTop + cutoutY matches the cutoutY used
        // in buildCardPath only while cardTop stays 0.
        cutoutPath1.moveTo(cardRight - r2, cardTop + cutoutY)
        cutoutPath1.arcTo(cardRight - r2, cardTop + cutoutY - r2, cardRight + r2, cardTop + cutoutY + r2, 180f, -90f, false)
        cutoutPath1.lineTo(cardRight, cardBottom - r)
        cutoutPath1.arcTo(cardRight - 2 * r, cardBottom - 2 * r, cardRight, cardBottom, 0f, 90f, false)
        cutoutPath1.lineTo(cardLeft + r, cardBottom)
        cutoutPath1.arcTo(cardLeft, cardBottom - 2 * r, cardLeft + 2 * r, cardBottom, 90f, 90f, false)
        cutoutPath1.lineTo(cardLeft, cardTop + cutoutY + r2)
        cutoutPath1.arcTo(cardLeft - r2, cardTop + cutoutY - r2, cardLeft + r2, cardTop + cutoutY + r2, 90f, -90f, false)
        // Closing draws a straight line across the dot row to the right notch's inner point.
        cutoutPath1.close()
    }

    // Row of 20 evenly spaced dots between the two side cutouts
    private fun drawDots(canvas: Canvas) {
        val w = canvas.width.toFloat()
        // 20 dots of diameter 2*r1 sit in 21 equal gaps between the notch edges. Example: w=360,
        // offset 20, r2=12, r1=3 gives (360-40-24-120)/21 ≈ 8.4. There is no lower bound, so a
        // narrow view gives a negative gap and the dots overlap.
        val segmentWidth = (w - shadowHorizontalOffset * 2 - r2 * 2 - r1 * 40) / 21
        var dotStart = shadowHorizontalOffset + r2 + segmentWidth + r1

        for (i in 0 until 20) {
            canvas.drawCircle(dotStart, cutoutY, r1, bgPaint)
            dotStart += 2 * r1 + segmentWidth
        }
    }

    // Clears the side cutouts and the areas outside the rounded corners
    private fun drawCorners(canvas: Canvas) {
        canvas.drawCircle(shadowHorizontalOffset, cutoutY, r2, arcPaint)
        canvas.drawCircle(canvas.width - shadowHorizontalOffset, cutoutY, r2, arcPaint)

        cornerPathTL.reset()
        // Each corner path is the sliver between the square corner and the rounded arc. These
        // paths are reset and rebuilt on every draw.
        cornerPathTL.moveTo(cardLeft, cardTop)
        cornerPathTL.lineTo(cardLeft + r, cardTop)
        cornerPathTL.arcTo(cardLeft, cardTop, cardLeft + 2 * r, cardTop + 2 * r, 270f, -90f, false)
        cornerPathTL.close()
        canvas.drawPath(cornerPathTL, arcPaint)

        cornerPathBL.reset()
        cornerPathBL.moveTo(cardLeft, cardBottom)
        cornerPathBL.lineTo(cardLeft, cardBottom - r)
        cornerPathBL.arcTo(cardLeft, cardBottom - 2 * r, cardLeft + 2 * r, cardBottom, 180f, -90f, false)
        cornerPathBL.close()
        canvas.drawPath(cornerPathBL, arcPaint)

        cornerPathBR.reset()
        cornerPathBR.moveTo(cardRight, cardBottom)
        cornerPathBR.lineTo(cardRight, cardBottom - r)
        cornerPathBR.arcTo(cardRight - 2 * r, cardBottom - 2 * r, cardRight, cardBottom, 0f, 90f, false)
        cornerPathBR.close()
        canvas.drawPath(cornerPathBR, arcPaint)

        cornerPathTR.reset()
        cornerPathTR.moveTo(cardRight, cardTop)
        cornerPathTR.lineTo(cardRight, cardTop + r)
        cornerPathTR.arcTo(cardRight - 2 * r, cardTop, cardRight, cardTop + 2 * r, 0f, -90f, false)
        cornerPathTR.close()
        canvas.drawPath(cornerPathTR, arcPaint)
    }
}
