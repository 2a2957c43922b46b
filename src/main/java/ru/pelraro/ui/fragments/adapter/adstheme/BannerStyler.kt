/*
 * Applies an ad provider's colors to a list banner view holder. bind sets colors on the progress
 * indicator, the install button, the subject, the snippet and the optional Google ad label.
 * Instances come from create and are configured through chained with-calls, which must run before
 * bind because bind reads buttonBackgroundRes and visibility when it runs. Each color read builds
 * a fresh AdsColorScheme from the banner's current provider, and that provider must be non-null by
 * the time bind is called.
 */
package ru.pelraro.ui.fragments.adapter.adstheme

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.DrawableRes
import com.my.mail.R
import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.ui.fragments.adapter.BannersAdapter

class BannerStyler private constructor(private val context: Context,
                                       private val banner: AdvertisingBanner) :
        AdBinder<BannersAdapter.ListBannerHolder> {

    /**
     * Whatever is set here must inflate to a GradientDrawable. bind hands the button's background
     * to applyButtonDrawable, which casts it without checking.
     */
    private var buttonBackgroundRes: Int = R.drawable.banner_button_bg

    /**
     * Applies only to the Google ad label, and only when the holder has one. The label stays
     * hidden unless withVisibility changes this.
     */
    private var visibility: Int = View.GONE

    private fun applyProgressColors(holder: BannersAdapter.ListBannerHolder) {
        holder.mProgressText.setTextColor(createColorScheme().getProgressTextColor())
        // Tints the progress text's existing background, so that view must already have a
        // background drawable.
        holder.mProgressText.background.setTint(createColorScheme().getProgressTextFrameColor())
        holder.mProgressBar.indeterminateDrawable.setColorFilter(createColorScheme().getProgressColor(), PorterDuff.Mode.SRC_IN)
    }

    /**
     * Overwrites the stroke, corner radius and fill of the drawable in place. The stroke width and
     * corner radius come from two dimension resources, converted to pixels by
     * getDimensionPixelSize.
     */
    private fun applyButtonDrawable(context: Context, drawable: Drawable, fillColor: Int, strokeColor: Int) {
        val gradientDrawable = drawable as GradientDrawable
        val strokeSize = context.getResources().getDimensionPixelSize(R.dimen.action_bar_divider_top_margin)
        val cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.top_bar_counter_stroke_thickness)
        gradientDrawable.setStroke(strokeSize, strokeColor)
        gradientDrawable.setCornerRadius(cornerRadius.toFloat())
        gradientDrawable.setColor(fillColor)

    }

    /**
     * The background resource is set before the GradientDrawable steps so that the stroke and fill
     * land on the new background. applyButtonDrawable then sets the stroke again with the same
     * width and the freshly resolved CTA border color, so that stroke is the one that remains.
     */
    override fun bind(holder: BannersAdapter.ListBannerHolder) {
        applyProgressColors(holder)
        val button =  holder.mInstall
        button.setTextColor(createColorScheme().getCtaTextColor())
        holder.mSubject.setTextColor(createColorScheme().getSubjectTextColor())
        holder.mSnippet.setTextColor(createColorScheme().getSnippetTextColor())
        button.setBackgroundResource(buttonBackgroundRes)
        // The label can be null for layouts that lack it. In that case the value passed to
        // withVisibility has no effect.
        if (holder.mGoogleAdLabel != null) {
            holder.mGoogleAdLabel!!.setTextColor(createColorScheme().getAdMarkGoogleTextColor())
            holder.mGoogleAdLabel!!.setBackgroundColor(createColorScheme().getGoogleAdLabelBgColor())
            holder.mGoogleAdLabel!!.visibility = visibility
        }
        if (button.background is GradientDrawable) {
            val drawable = button.background as GradientDrawable
            drawable.setStroke(holder.itemView.context.resources.getDimensionPixelSize(R.dimen.action_bar_divider_top_margin), createColorScheme().getBorderColor())
        }
        applyButtonDrawable(
                context,
                button.background,
                createColorScheme().getCtaButtonBgColor(),
                createColorScheme().getCtaBorderColor()
        )
    }

    /**
     * Returns a new scheme on every call. Throws if the banner has no current provider, because of
     * the non-null assertion.
     */
    fun createColorScheme(): AdsColorScheme {
        val provider = banner.currentProvider!!
        return AdsColorScheme(context, provider)
    }

    /**
     * Returns this so the call can be chained after create.
     */
    fun withButtonBackgroundRes(@DrawableRes res: Int): BannerStyler {
        buttonBackgroundRes = res
        return this
    }

    fun withVisibility(visible: Int): BannerStyler {
        visibility = visible
        return this
    }

    companion object {
        /** The styler's maker, under the name the Facebook ad wrapper reads it by. */
        val factory: Companion
            get() = this

        /**
         * JvmStatic makes this a static method for Java callers. Its arguments come in the reverse
         * order of the constructor's.
         */
        @JvmStatic
        fun create(banner: AdvertisingBanner, context: Context): BannerStyler {
            return BannerStyler(context, banner)
        }
    }

    // The slot does not affect the styling.
    fun withSlot(slot: Int): BannerStyler {
        return this
    }

}
