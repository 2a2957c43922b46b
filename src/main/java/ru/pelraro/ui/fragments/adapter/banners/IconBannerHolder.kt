/*
 * A banner holder that adds a native ad icon view to the base holder and keeps its visibility in
 * step with the base class's show and hide calls.
 */
package ru.pelraro.ui.fragments.adapter.banners

import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import com.my.target.nativeads.views.IconAdView
import ru.pelraro.logic.content.BannerAction
import ru.pelraro.ui.fragments.adapter.BannerCallbacks
import ru.pelraro.ui.fragments.adapter.BannerHolderBinder
import ru.pelraro.ui.fragments.adapter.BannersAdapter

class IconBannerHolder(group : ViewGroup, binder : BannerHolderBinder<BannersAdapter.BannerHolder, BannerAction>, callbacks : BannerCallbacks, listLayout : Int, gridLayout : Int) : BaseBannerHolder(group, binder, callbacks, listLayout, gridLayout) {
    /**
     * Assigned in bindViews. Calling hideIcon or showIcon before bindViews has run throws, because
     * the lateinit property is still uninitialized.
     */
    lateinit var adIconView : IconAdView
        private set

    override fun hideIcon() {
        super.hideIcon()
        // Uses INVISIBLE rather than GONE, so the icon keeps its space in the layout.
        adIconView.visibility = View.INVISIBLE
    }

    override fun showIcon() {
        super.showIcon()
        adIconView.visibility = View.VISIBLE
    }

    override fun bindViews() {
        super.bindViews()
        adIconView = itemView.findViewById(R.id.nativeads_icon)
    }
}
