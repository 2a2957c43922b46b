/*
 * Shows a sidebar row that can carry a promo badge at the end of its text. getView builds the row
 * through the parent section, keeps the row's TextView, and re-applies the compound drawables for
 * the current promo flag. It then reports a view to analytics, passing the flag, when
 * shouldTrackView allows it. setPromoShown only stores the flag until a TextView exists; after
 * that it swaps the drawables at once. The badge is a filled circle with a small star icon centred
 * on it.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies

open class BonusOfflineSidebarItem(context: Context, optionItemInfo: FolderSectionAdapter.Section) : ActionsSection(context, listOf(optionItemInfo), true, false) {
    /**
     * Set by the latest getView; while null, drawable updates do nothing.
     */
    private var textView: TextView? = null

    private var promoShown = false

    fun getPromoShown(): Boolean = promoShown

    fun setPromoShown(shown: Boolean) {
        promoShown = shown
        updateCompoundDrawables()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = super.getView(position, convertView, parent)
        textView = view.findViewById(R.id.text)
        // Runs on every getView, including recycled views, so the end slot always matches the
        // current flag.
        updateCompoundDrawables()
        if (shouldTrackView()) {
            MailAppDependencies.analytics(context).bonusOfflineSidebarView(promoShown)
        }
        return view
    }

    private fun updateCompoundDrawables() {
        if (promoShown) {
            textView?.let {txt ->
                val drawables = txt.compoundDrawables
                // Compound drawables come in left, top, right, bottom order, so this keeps the
                // left and top ones. Index 3, the bottom one, is passed back unchanged.
                val (startDrawable, centerDrawable) = drawables.slice(0..1)
                val endDrawable = createPromoDrawable(context.resources.getDimensionPixelSize(R.dimen.bonus_offline_sidebar_promo_padding_right))
                txt.setCompoundDrawablesWithIntrinsicBounds(startDrawable, centerDrawable, endDrawable, txt.compoundDrawables?.get(3))
            }
        } else {
            textView?.let {txt ->
                val drawables = txt.compoundDrawables
                // The third destructured value is the bottom drawable from index 3, not an end
                // drawable. It goes back to the bottom slot while the right slot is cleared.
                val (startDrawable, centerDrawable, endDrawable) = drawables.slice(0..1) + txt.compoundDrawables[3]
                txt.setCompoundDrawablesWithIntrinsicBounds(startDrawable, centerDrawable, null, endDrawable)
            }
        }
    }

    private fun createPromoDrawable(paddingRight: Int) =
        object : Drawable() {
            // Each update builds a new drawable, so these radii are read again every time.
            private val circleRadius = context.resources.getDimensionPixelSize(R.dimen.bonus_offline_sidebar_promo_circle_radius)
            private val starRadius = context.resources.getDimensionPixelSize(R.dimen.bonus_offline_sidebar_promo_star_radius)

            override fun draw(canvas: Canvas) {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = ContextCompat.getColor(context, R.color.promo_view)
                }

                // Shifts the circle left of the bounds' centre by paddingRight pixels; a centre x
                // of 30 with padding 8 gives 22.
                val centerX = bounds.exactCenterX() - paddingRight
                val centerY = bounds.exactCenterY()
                canvas.drawCircle(centerX, centerY, circleRadius.toFloat(), paint)

                val d = context.resources.getDrawable(R.drawable.ic_star_promo_small, null)
                // The star gets a square 2 * starRadius wide, sharing the circle's centre.
                d.setBounds(centerX.toInt() - starRadius, bounds.exactCenterY().toInt() - starRadius,
                    centerX.toInt() + starRadius, bounds.centerY() + starRadius)
                d.draw(canvas)
            }
            // Alpha and colour filters are ignored; the paint colour comes from a resource on
            // every draw.
            override fun setAlpha(alpha: Int) {}
            override fun setColorFilter(colorFilter: ColorFilter?) {}
            @Suppress("DEPRECATION")
            override fun getOpacity() = PixelFormat.TRANSLUCENT
        }
}
