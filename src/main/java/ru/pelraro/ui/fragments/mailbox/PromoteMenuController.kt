/*
 * Decides when to show a promo for one configured toolbar menu item and tracks its stored
 * progress. Four one-shot events (layout done, toolbar shown, message loaded, menu inflated) each
 * set a flag and try to show the promo, so only the event that arrives last can make an attempt
 * succeed. Clicking the item records BADGE_PRESSED, sends analytics and notifies the host, while
 * opening the menu reports an open event and dismisses any promo already shown.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import androidx.fragment.app.FragmentManager
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.fragments.mailbox.w3.Resolution as MenuResolution

class PromoteMenuController(private val mailView: PromoteMenuHost) {

	private var menuOpen = false
	private var messageLoaded = false
	private var toolbarShown = false
	private var menuInflated = false
	private var layoutDone = false

	/**
	 * These initializers call the context getter, which reads the constructor's mailView, so they
	 * work even though context is declared below them.
	 */
	private val promoteConfig = ConfigurationRepository.from(context).configuration.promoteMenuInfo

	/**
	 * tryShowPromo treats a value of 0 as meaning there is no promo item.
	 */
	private val promoMenuId = PromoteMenuHelper.getResIdentifier(context, promoteConfig.xmlId)

	private val context: Context
		get() = mailView.context

	private val allResolutionsReceived: Boolean
		get() = layoutDone && toolbarShown && messageLoaded && menuInflated

	private fun shouldShowPromo() = PromoteMenuHelper.getPromoProgress(context, promoteConfig.xmlId).run {
		promoteConfig.isBadgeEnabled && this != PromoteMenuHelper.PromoProgress.BADGE_PRESSED
	}

	private fun isPromoNotShown(xmlId: String) = PromoteMenuHelper.getPromoProgress(context, xmlId) == PromoteMenuHelper.PromoProgress.NONE

	private fun tryShowPromo(menuResolution: MenuResolution) {
		// Example: with the menu closed and three flags set, this fails until the fourth event
		// arrives; later events never retry, because each handler calls this only once.
		if (promoMenuId != 0 && !menuOpen && promoteConfig.isPromoEnabled && allResolutionsReceived && menuResolution.items.containsKey(promoMenuId) && mailView.isContentReady && mailView.isReadyToShow) {
			val xmlId = promoteConfig.xmlId
			if (isPromoNotShown(xmlId)) {
				showPromo(menuResolution)
			}
		}
	}

	private fun showPromo(menuResolution: MenuResolution) {
		val toolbarHost = mailView.promoteMenuHost
		if (toolbarHost != null) {
			mailView.hostFragmentManager?.let { fm ->
				PromoteMenuHelper(context, toolbarHost)
						.showPromoWhenVisible(promoMenuId, promoteConfig.xmlId, menuResolution, fm)
			}
		}
	}

	fun onLayoutDone(newResolution: MenuResolution) {
		if (!layoutDone) {
			layoutDone = true
			tryShowPromo(newResolution)
		}
	}

	fun onToolbarShown(newResolution: MenuResolution) {
		if (!toolbarShown) {
			toolbarShown = true
			tryShowPromo(newResolution)
		}
	}

	fun onMessageLoaded(newResolution: MenuResolution) {
		if (!messageLoaded) {
			messageLoaded = true
			tryShowPromo(newResolution)
		}
	}

	fun onMenuInflated(newResolution: MenuResolution) {
		if (!menuInflated) {
			menuInflated = true
			tryShowPromo(newResolution)
		}
	}

	fun onMenuItemClicked(itemId: Int) {
		if (itemId == promoMenuId) {
			val context = context
			val xmlId = promoteConfig.xmlId
			// Only the first press is stored, logged and passed to the host; later clicks do
			// nothing.
			if (PromoteMenuHelper.getPromoProgress(context, xmlId) != PromoteMenuHelper.PromoProgress.BADGE_PRESSED) {
				PromoteMenuHelper.savePromoProgress(context, xmlId, PromoteMenuHelper.PromoProgress.BADGE_PRESSED)
				MailAppDependencies.analytics(context).inMailPromoAction(promoteConfig.xmlId)
				mailView.onPromoBadgePressed()
			}
		}
	}

	fun onMenuVisibilityChanged(menuOpen: Boolean) {
		this.menuOpen = menuOpen
		val toolbar = mailView.promoteMenuHost
		if (toolbar != null) {
			// The open event is logged only while the item is fully visible and the badge is
			// enabled but not yet pressed.
			if (this.menuOpen && PromoteMenuHelper.isMenuItemFullyVisible(toolbar, promoMenuId) && shouldShowPromo()) {
				MailAppDependencies.analytics(context)
						.inMailPromoMenuOpenAction(promoteConfig.xmlId)
			}
		}
		if (menuOpen) {
			mailView.hostFragmentManager?.let { fm -> PromoteMenuHelper.dismissPromo(fm) }
		}
	}

	interface PromoteMenuHost {
		val isContentReady: Boolean

		val context: Context

		val promoteMenuHost: PromoteMenuHelper.ToolbarHost?

		val isReadyToShow: Boolean

		val hostFragmentManager: FragmentManager?

		fun onPromoBadgePressed()
	}
}
