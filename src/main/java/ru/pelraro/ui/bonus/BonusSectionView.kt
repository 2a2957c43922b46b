/*
 * Drives the bonus promo entry of a sidebar section, made of a button view found in the parent
 * layout and an item added to the section holder. The presenter built by the factory reports back
 * through the Callbacks methods. These show, hide or shrink the two views, open the bonus screen
 * or scroll to the section. attachPromo must run before the callbacks can reach either view; until
 * then both are null and the callbacks leave them alone. onResume asks the presenter to load.
 */
package ru.pelraro.ui.bonus

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.view.View

import com.my.mail.R

import ru.pelraro.bonus.BonusManager
import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.ui.bonus.view.BonusView
import ru.pelraro.ui.fragments.adapter.AdapterFactory
import ru.pelraro.ui.fragments.adapter.BonusOfflineSidebarItem
import ru.pelraro.ui.fragments.mailbox.SectionHolder

class BonusSectionView(presenterFactory: ScreenComponentFactory, private val context: Context,
                       private val activity: Activity, private val sectionScroller: SectionScroller) : BonusView.Callbacks {
    private var promoAdapterItem: BonusOfflineSidebarItem? = null
    private val presenter: BonusView = presenterFactory.createBonusPresenter(this)
    private var promoView: View? = null
    private var sectionHolder: SectionHolder? = null
    /**
     * Set while the shrink animation in showEmpty is running, so a second call does not start
     * another one.
     */
    private var isAnimating: Boolean = false

    override fun showLoading() {
        promoView?.visibility = View.GONE
        promoAdapterItem?.let { sectionHolder?.hideItem(it) }
    }

    override fun hideLoading() {
        // Ending the loading state opens the bonus screen, marked as opened from the sidebar.
        activity.startActivity(BonusActivity.createIntent(context, BonusActivity.Source.SIDEBAR))
    }

    override fun showState(featurePromoInfo: BonusManager.PromoInfo) {
        if (featurePromoInfo.isShouldPromoteWithPromoViewButton) {
            // Undoes the zero scale that showEmpty leaves on the view.
            promoView?.scaleX = 1f
            promoView?.scaleY = 1f
            promoView?.visibility = View.VISIBLE
        }
        promoAdapterItem?.setPromoShown(featurePromoInfo.isShouldPromoteWithIconInSidebar)
        promoAdapterItem?.let { sectionHolder?.showItem(it) }
    }

    override fun showError() {
        promoAdapterItem?.setPromoShown(false)
    }

    override fun showSuccess() {
        sectionScroller.scrollToSection()
    }

    override fun showEmpty() {
        // Only a view that is actually on screen and not already shrinking is animated; in every
        // other case nothing happens.
        if (promoView?.let { it.isShown.and(!isAnimating) } == true) {
            isAnimating = true
            promoView?.animate()?.let {
                it.scaleX(0f)
                it.scaleY(0f)
                it.setDuration(200)
                it.setListener(object: Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    // Once shrunk to zero scale, the view is removed from layout; showState
                    // restores the scale before showing it again.
                    override fun onAnimationEnd(animation: Animator) {
                        isAnimating = false
                        promoView?.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }

                })
                it.start()
            }
        }
    }

    fun attach(parentView: View, sectionHolder: SectionHolder) = attachPromo(parentView, sectionHolder)

    fun attachPromo(parentView: View, sectionHolder: SectionHolder) {
        this.sectionHolder = sectionHolder
        promoAdapterItem = BonusOfflineSidebarItem(activity,
                AdapterFactory.create(context).createBonusItemInfo(Runnable {
                    // Reads promoAdapterItem at click time, after the assignment below has run,
                    // and passes false if the item is unset.
                    presenter.setLoading(promoAdapterItem?.getPromoShown() ?: false)
                    presenter.onClicked()
                })).also {
            sectionHolder.addItem(it)
        }
        promoView = parentView.findViewById(R.id.promo_view)
        promoView?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                presenter.showContent()
            }

        })
    }

    fun onResume() {
        presenter.onLoadRequested()
    }

    fun hide() {
        // Hiding reuses the shrink animation, so it has no effect while the view is off screen or
        // already animating.
        showEmpty()
    }

    interface SectionScroller{
        fun scrollToSection()
    }
}
