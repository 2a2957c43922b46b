package ru.pelraro.ui.popup.accs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.ui.MailboxProfileListener
import ru.pelraro.ui.fragments.adapter.BannerActionCallback
import ru.pelraro.ui.fragments.adapter.ProfileWrapper
import ru.pelraro.ui.popup.CustomPopupWindow
import ru.pelraro.ui.popup.ListenerGroup
import ru.pelraro.ui.popup.PopupContract.CancelWay
import ru.pelraro.ui.popup.PopupLifecycleListener
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Popup listing the mailboxes. Its content view is built and shown in onProfilesSwitched, and only
 * while it is not already showing.
 */
@LogConfig(logLevel = Level.D, logTag = "AccountPopup")
class AccountsPopup(context: Context,
                              presenterFactory: ScreenComponentFactory,
                              private val onShown: (() -> Unit)?,
                              private val onHidden: (() -> Unit)?,
                              private val accountSelectionListener: MailboxProfileListener,
                              ownerDelegate: ListenerGroup) :
        CustomPopupWindow(context),
        AccountsPopup2.AccountsPopupCallbacks,
        PopupLifecycleListener,
        BannerActionCallback<MailboxProfile> {
    companion object {
        /**
         * The class name in the key keeps the saved visibility flag apart from other entries in
         * the same Bundle.
         */
        private val shownExtraKey: String = AccountsPopup::class.java.name + "_is_shown_extra"
    }

    private val animationDirection: CustomPopupWindow.AnimationDirection = CustomPopupWindow.AnimationDirection.RIGHT
    private val adapter: AccountsPopupAdapter
    private var recyclerView: RecyclerView? = null
    private val presenter: AccountsPopup2

    init {
        ownerDelegate.addListener(this)
        adapter = AccountsPopupAdapter(context, this)
        presenter = presenterFactory.createAccountsPopup(this, accountSelectionListener)
    }

    private fun onProfileSelected(profile: MailboxProfile?) {
        presenter.onProfileSelected(profile)
    }

    private fun dismissFromBack() {
        presenter.onCancelWay(CancelWay.BACK_BUTTON_CLICKED)
        dismissAnimated(true)
    }

    private fun updateAccountList(list: List<ProfileWrapper>, login: String) {
        // do not scroll if items actually fit the popup view
        val scrollable = context.resources.getDimensionPixelSize(R.dimen.popup_account_item_height) * list.size > height
        // A new layout manager is set on each update because canScrollVertically returns the flag
        // captured here.
        recyclerView?.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = scrollable
        }
        if (scrollable) {
            // scroll to current profile by default
            val accountIndex = list.indexOfFirst { it.login == login }.takeIf { it != -1 } ?: 0
            recyclerView?.scrollToPosition(accountIndex)
        }
    }

    override fun onAnchorTouched() {
        presenter.onCancelWay(CancelWay.ANCHOR_VIEW_CLICKED)
    }

    override fun onDismiss(animated: Boolean) {
        onHidden?.invoke()
    }

    override fun onOutsideTouched() {
        presenter.onCancelWay(CancelWay.FADE_CLICKED)
    }

    override fun onActionOutside() {
        presenter.onCancelWay(CancelWay.ALLOWED_ZONE_CLICKED)
    }

    override fun onPopupLaidOut() {
        // Runs after layout, so the height comparison in updateAccountList uses the laid-out size.
        updateAccountList(adapter.accounts, adapter.activeLogin.orEmpty())
    }

    override fun onItemClicked(item: MailboxProfile?, view: View?) {
        onProfileSelected(item)
    }

    fun showAnchored(anchorView: View, yOffset: Int, bottomBar: View, savedInstanceState: Bundle?) {
        this.anchorView = anchorView
        this.yOffset = yOffset
        this.bottomBar = bottomBar
        // A null Bundle or a missing flag gives false, so the popup reopens only if it was visible
        // when the state was saved.
        val show = savedInstanceState != null && savedInstanceState.getBoolean(shownExtraKey)
        presenter.setCancelable(show)
    }

    val isReady: Boolean
        get() = presenter.canCancel()

    /**
     * Writes the visibility flag that showAnchored reads back.
     */
    override fun restoreState(outState: Bundle) {
        outState.putBoolean(shownExtraKey, isVisible())
    }

    override fun show() {
        if (isVisible()) {
            dismissAnimated(false)
        }
    }

    override fun dismissAnimated(openingAnotherWindow: Boolean) {
        // Repeat calls are ignored while a dismissal is already in progress.
        if (!isDismissing) {
            isDismissRequested = openingAnotherWindow
            dismiss()
        }
    }

    override fun isVisible(): Boolean {
        return isShowing
    }

    override fun onProfilesUpdated(newAccounts: List<ProfileWrapper>, activeLogin: String, animate: Boolean) {
        // Nothing is updated while hidden; the list is filled again when the popup is next shown.
        if (!isVisible()) {
            return
        }
        adapter.updateAccounts(newAccounts, activeLogin)
        updateAccountList(newAccounts, activeLogin)
    }

    override fun onProfilesSwitched(newAccounts: List<ProfileWrapper>, activeLogin: String, animate: Boolean) {
        if (!isVisible()) {
            // A fresh RecyclerView is built on each show. Equal top and bottom padding, with
            // clipToPadding off, lets items scroll through the margins.
            recyclerView = RecyclerView(context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setBackgroundColor(resolveColor(R.color.bg_popup))
                context.resources.getDimension(R.dimen.accounts_popup_margin_first_last_items).let {
                    clipToPadding = false
                    setPadding(0, it.toInt(), 0, it.toInt())
                }
                isVerticalScrollBarEnabled = true
                layoutManager = LinearLayoutManager(context)
                // Without an item animator, list updates apply without change animations.
                itemAnimator = null
                adapter = this@AccountsPopup.adapter
            }
            adapter.updateAccounts(newAccounts, activeLogin)
            contentView = recyclerView
            isAnimateOnShow = animate
            showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0)
            onShown?.invoke()
        }
    }

    override fun onBackPressed(): Boolean {
        // Back is consumed only while showing; otherwise it is left to the owner.
        if (isVisible()) {
            dismissFromBack()
            return true
        }
        return false
    }

    override fun onItemLongClicked(item: MailboxProfile?, view: View?) {
        // no-op
    }

    override fun onDestroy() {
        dismissAnimated(false)
    }

    override fun getAnimationDirection() = animationDirection
}
