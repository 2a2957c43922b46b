package ru.pelraro.ui.fragments.adapter.adstheme

import android.content.Context
import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.ui.fragments.adapter.BannersAdapter

/**
 * Colours the ad mark label of a banner row with its provider's colours.
 */
class LabelBinder private constructor(private val context: Context,
                                      private val banner: AdvertisingBanner) :
        AdBinder<BannersAdapter.LabelBannerHolder> {

    /** The label's visibility, when a network sets one (null leaves the row's own). */
    private var visibility: Int? = null

    override fun bind(holder: BannersAdapter.LabelBannerHolder) {
        visibility?.let { holder.label.visibility = it }
        val provider = banner.currentProvider ?: return
        holder.label.setTextColor(AdsColorScheme(context, provider).getAdMarkTextColor())
    }

    fun withVisibility(visible: Int): LabelBinder {
        visibility = visible
        return this
    }

    companion object {
        @JvmStatic
        fun create(banner: AdvertisingBanner, context: Context): LabelBinder = LabelBinder(context, banner)
    }
}
