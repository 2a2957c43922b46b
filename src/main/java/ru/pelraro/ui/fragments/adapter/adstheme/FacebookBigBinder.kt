/*
 * Sets a big Facebook banner's title colour to its current provider's subject colour. Without a
 * provider, or when the holder has no title view, nothing changes.
 */
package ru.pelraro.ui.fragments.adapter.adstheme

import android.content.Context
import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.ui.fragments.adapter.BannersAdapter

/**
 * Colours the title of a big Facebook banner with its provider's subject colour.
 */
class FacebookBigBinder private constructor(private val context: Context,
                                            private val banner: AdvertisingBanner) :
        AdBinder<BannersAdapter.FacebookBigBannerHolder> {

    override fun bind(holder: BannersAdapter.FacebookBigBannerHolder) {
        val provider = banner.currentProvider ?: return
        // A new colour scheme is built on each bind from the context and the provider.
        holder.title?.setTextColor(AdsColorScheme(context, provider).getSubjectTextColor())
    }

    companion object {
        @JvmStatic
        fun create(banner: AdvertisingBanner, context: Context): FacebookBigBinder =
                FacebookBigBinder(context, banner)
    }
}
