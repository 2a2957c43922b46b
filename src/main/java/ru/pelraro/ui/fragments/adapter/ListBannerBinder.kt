package ru.pelraro.ui.fragments.adapter

import ru.pelraro.ui.fragments.adapter.nativeads.NativeAdWrapper

/**
 * Puts a loaded native ad's texts into a list banner row: the headline as subject, the body as
 * snippet, the call to action on the install button.
 */
class ListBannerBinder private constructor(private val ad: NativeAdWrapper) :
        BannerItemBinder<BannersAdapter.ListBannerHolder> {

    override fun bind(holder: BannersAdapter.ListBannerHolder) {
        holder.subject?.text = ad.getAdHeadline()
        holder.snippet?.text = ad.getAdBodyText()
        holder.install?.text = ad.getAdCallToAction()
    }

    companion object {
        @JvmStatic
        fun create(ad: NativeAdWrapper): ListBannerBinder = ListBannerBinder(ad)
    }
}
