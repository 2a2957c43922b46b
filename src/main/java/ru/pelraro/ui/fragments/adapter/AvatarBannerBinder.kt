package ru.pelraro.ui.fragments.adapter

import android.view.View
import ru.pelraro.ui.fragments.adapter.nativeads.NativeAdWrapper

/**
 * Hands a banner row with an avatar to its native ad: the row, its avatar as the ad's icon and its
 * texts and button as the views a tap on which opens the ad. Without an ad (the networks that bind
 * their own views) it leaves the row as it is.
 */
class AvatarBannerBinder @JvmOverloads constructor(private val ad: NativeAdWrapper? = null) :
        BannerItemBinder<BannersAdapter.AvatarBannerHolder> {

    override fun bind(holder: BannersAdapter.AvatarBannerHolder) {
        val icon = holder.avatarIcon ?: return
        ad?.registerViews(holder.itemView, icon,
                listOfNotNull<View>(holder.subject, holder.snippet, holder.install))
    }

    companion object {
        @JvmStatic
        fun create(ad: NativeAdWrapper): AvatarBannerBinder = AvatarBannerBinder(ad)
    }
}
