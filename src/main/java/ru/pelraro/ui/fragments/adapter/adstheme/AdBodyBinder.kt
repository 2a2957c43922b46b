/*
 * Colours a big banner's body from its current provider's colour scheme, setting the body
 * container's background and the error text colour. Without a current provider nothing changes,
 * and views the holder lacks are skipped.
 */
package ru.pelraro.ui.fragments.adapter.adstheme

import android.content.Context
import ru.pelraro.data.entities.AdvertisingBanner
import ru.pelraro.ui.fragments.adapter.BannersAdapter

/**
 * Colours the body of a big banner (its background and error text) with its provider's colours.
 */
class AdBodyBinder private constructor(private val context: Context,
                                       private val banner: AdvertisingBanner) :
        AdBinder<BannersAdapter.AdBodyBannerHolder> {

    override fun bind(holder: BannersAdapter.AdBodyBannerHolder) {
        val provider = banner.currentProvider ?: return
        val scheme = AdsColorScheme(context, provider)
        holder.bodyContainer?.setBackgroundColor(scheme.getBgColor())
        holder.errorText?.setTextColor(scheme.getSnippetTextColor())
    }

    companion object {
        /**
         * Lets Java callers use create as a static method. It takes the banner first and the
         * context second, the reverse of the constructor.
         */
        @JvmStatic
        fun create(banner: AdvertisingBanner, context: Context): AdBodyBinder = AdBodyBinder(context, banner)
    }
}
