package ru.pelraro.ui.fragments.adapter

import android.view.View
import ru.pelraro.ui.fragments.adapter.nativeads.NativeAdWrapper

/**
 * Fills a big Facebook banner from its native ad (title, social context) and hands the ad its
 * row, media view and icon, with the title, snippet and button as the views a tap on which opens
 * the ad.
 */
class FacebookBigBannerBinder private constructor(private val ad: NativeAdWrapper) :
        BannerItemBinder<BannersAdapter.FacebookBigBannerHolder> {

    override fun bind(holder: BannersAdapter.FacebookBigBannerHolder) {
        holder.title?.text = ad.getAdHeadline()
        holder.socialContext?.text = ad.getAdSocialContext()
        val media = holder.facebookMediaView ?: return
        val icon = holder.adIcon ?: return
        ad.registerViewsWithMedia(holder.itemView, media, icon,
                listOfNotNull<View>(holder.title, holder.snippet, holder.install))
    }

    companion object {
        @JvmStatic
        fun create(ad: NativeAdWrapper): FacebookBigBannerBinder = FacebookBigBannerBinder(ad)
    }
}
