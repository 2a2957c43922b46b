/*
 * Lays accounts out as a horizontal carousel in a bottom drawer, on top of the shared chooser
 * base. The avatar nearest the centre becomes the selected account, and paging updates the
 * animated header. The adapter may loop the list, so carousel positions are mapped back to account
 * indexes and scroll targets are kept inside one lap. New account lists scroll to the active
 * login. Taps record analytics, slide the tapped avatar to the centre, select it, and go back when
 * the sheet is collapsed.
 */
package ru.pelraro.ui.account

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.design.DesignProvider
import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.ui.MailboxProfileListener
import ru.pelraro.ui.MainScreenCallbacks
import ru.pelraro.ui.ToggleableSelection
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.ui.fragments.adapter.AccountListAdapter
import ru.pelraro.ui.fragments.adapter.CenteredItemDecoration
import ru.pelraro.ui.fragments.adapter.ProfileWrapper
import ru.pelraro.ui.fragments.mailbox.AccountsAnalytics
import ru.pelraro.utils.CastUtils

class LeelooAccountChooserView constructor(
        context: Context,
        private val fragment: BottomDrawerFragment,
        activity: FragmentActivity,
        presenterFactory: ScreenComponentFactory,
        accountSelectionListener: MailboxProfileListener,
        navigator: ToggleableSelection,
        navDrawerResolver: MainScreenCallbacks,
        designManager: DesignProvider
) : AccountChooserView(
        accountSelectionListener, context, fragment, activity, presenterFactory, navigator,
        navDrawerResolver
), AccountListAdapter.AddAccountListener, ZoomingLinearLayoutManager.OnCenterChangedListener {
    override fun getFragment(): BottomDrawerFragment = fragment

    /**
     * The getter builds a new helper on every read. The base reads it once per initRecycler call.
     */
    override val snapHelper: SnapHelper
        get() = PagingSnapHelper(getAdapter())

    /**
     * Used to centre an avatar: the scroll offset is width / 2 - avatarSize / 2, so a 1080 px list
     * with 200 px avatars gives 440 px.
     */
    private val avatarSize: Int = context.resources.getDimensionPixelSize(R.dimen.leeloo_account_avatar_size_active)

    /**
     * Last login the carousel was scrolled to. A repeat request for the same login does not scroll
     * again.
     */
    private var selectedLogin: String = ""

    /**
     * This class uses the activity cast to MainScreenCallbacks, not the callbacks passed to the
     * base.
     */
    private var navDrawerResolver: MainScreenCallbacks =
            CastUtils.checkedCastTo(activity, MainScreenCallbacks::class.java)

    private var bottomSheetFragment: BottomDrawerFragment = getFragment()

    override val itemDecoration: RecyclerView.ItemDecoration = CenteredItemDecoration(context)

    /**
     * Must be declared before layoutManager, whose initializer takes this adapter; properties are
     * set up in declaration order.
     */
    private val adapter = AccountListAdapter(context, designManager, this, this)

    /**
     * Reports the centred item to onCenterChanged and page changes to onPageSelected.
     */
    override val layoutManager = ZoomingLinearLayoutManager(this, context, RecyclerView.HORIZONTAL, false, adapter)

    private lateinit var viewSwitcher: LeelooAccountDetailsSwitcher

    private lateinit var accountsAnalytic: AccountsAnalytics

    override fun bindHeader(view: View) {
        // The switcher is bound first: super.bindHeader shows the selected account at once when
        // its state is already known (a recreated screen). It also runs the overridden
        // initRecycler, so initRecycler must not use accountsAnalytic.
        viewSwitcher = view.findViewById(R.id.switcher)
        viewSwitcher.inAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        viewSwitcher.outAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
        super.bindHeader(view)
        accountsAnalytic = AccountsAnalytics(activity)
    }

    override fun showAccount(login: String, fullName: String) {
        viewSwitcher.setAccount(login, fullName)
    }

    override fun getAdapter(): AccountListAdapter = adapter

    /**
     * Calls the base onProfileClick directly. Centring by swiping therefore selects the account
     * without tracking a click, scrolling again or going back.
     */
    override fun onCenterChanged(position: Int, centerView: View) {
        withProfileAtPosition(position) {
            if (!it.isEmptyProfile) {
                super.onProfileClick(it.profile, centerView)
            }
        }
    }

    override fun onAddAccountClicked() {
        trackNewAccountClick()
        addAccount()
    }

    /**
     * Scrolls only after the adapter holds the new list, so the active login's index can be found.
     */
    override fun setAccounts(accounts: List<ProfileWrapper>, activeLogin: String) {
        super.setAccounts(accounts, activeLogin)
        scrollToLogin(activeLogin)
    }

    /**
     * Updates only the header; selection happens in onCenterChanged.
     */
    override fun onPageSelected(position: Int) {
        withProfileAtPosition(position) {
            showAccount(it.login, it.fullName)
        }
    }

    /**
     * Nested scrolling is turned off so that horizontal swipes are not passed as nested scrolls to
     * the parents holding the sheet.
     */
    override fun initRecycler(view: View) {
        super.initRecycler(view)
        accountsRecycler.isNestedScrollingEnabled = false
        getAdapter().resetAccounts()
    }

    /**
     * The sheet state must be non-null here, or the !! throws. Steps run in order: track the
     * click, centre the tapped avatar, select it through the base, then go back only if the sheet
     * is collapsed.
     */
    override fun onProfileClick(profile: MailboxProfile?, view: View?) {
        accountsAnalytic.trackAccountClick(bottomSheetFragment.state!!)
        scrollToProfile(profile, view)
        super.onProfileClick(profile, view)
        if (bottomSheetFragment.state == BottomSheetBehavior.STATE_COLLAPSED) {
            navDrawerResolver.onBackClicked()
        }
    }

    // Position of the account with the given index inside the same lap of the looped list
    private fun computeScrollPosition(currentPosition: Int, index: Int) =
            currentPosition / adapter.count() * adapter.count() + index

    /**
     * position is an index among attached child views, not an adapter position, so it is mapped to
     * the child's adapter position first. In a looped list, adapter position 1003 with 4 accounts
     * maps to account 1003 % 4 = 3. Empty profiles are skipped.
     */
    private fun withProfileAtPosition(position: Int, apply: (ProfileWrapper) -> Unit) {
        val accounts: List<ProfileWrapper> = adapter.accounts
        val child = layoutManager.getChildAt(position)
        val pos = (child?.layoutParams as RecyclerView.LayoutParams?)?.viewAdapterPosition ?: RecyclerView.NO_POSITION
        if (pos >= 0) {
            accounts[pos % accounts.size].apply {
                if (!isEmptyProfile) {
                    apply(this)
                }
            }
        }
    }

    /**
     * It skips the same login, unknown logins and a list that is still scrolling. Example with 4
     * accounts and index 2: a centre of 1073741825 gives 1073741824 + 2 = 1073741826. A centre of
     * 10 gives 10, which is below Integer.MAX_VALUE / 8, so the target becomes 1073741820 + 2 =
     * 1073741822 near the middle.
     */
    private fun scrollToLoginPosition(login: String) {
        if (login == selectedLogin) return

        val accounts = getAdapter().allAccounts
        val index = accounts.indexOfFirst { it.login == login }

        if (index == -1) return
        if (accountsRecycler.scrollState != RecyclerView.SCROLL_STATE_IDLE) return

        selectedLogin = login

        var currentPosition: Int = layoutManager.findCenterPosition()
        var newPosition: Int = computeScrollPosition(currentPosition, index)
        // Too close to the start of the looped list: jump back to its middle
        if (newPosition < Integer.MAX_VALUE / 8) {
            newPosition = computeScrollPosition(Integer.MAX_VALUE / 2, index)
            currentPosition = Integer.MAX_VALUE / 2
        }
        // After the jump to the middle, currentPosition equals Integer.MAX_VALUE / 2, so that case
        // always scrolls. Otherwise, a target already at the centre needs no scroll.
        if (currentPosition == newPosition && currentPosition != Integer.MAX_VALUE / 2) return
        // The scroll runs on the next animation frame, with the same centring offset as the
        // non-looped case.
        layoutManager.postOnAnimation {
            layoutManager.scrollToPositionWithOffset(newPosition, layoutManager.width / 2 - avatarSize / 2)
        }
    }

    /**
     * Without looping, the account index is the adapter position itself.
     */
    private fun scrollToLoginIndex(login: String) {
        if (login == selectedLogin) return

        val accounts = getAdapter().allAccounts
        val index = accounts.indexOfFirst { it.login == login }

        if (index == -1) return
        if (accountsRecycler.scrollState != RecyclerView.SCROLL_STATE_IDLE) return

        selectedLogin = login

        layoutManager.postOnAnimation {
            layoutManager.scrollToPositionWithOffset(index, layoutManager.width / 2 - avatarSize / 2)
        }
    }

    private fun scrollToLogin(login: String) {
        if (getAdapter().hasInfiniteScroll()) {
            scrollToLoginPosition(login)
        } else {
            scrollToLoginIndex(login)
        }
    }

    /**
     * Scrolls by the distance from the tapped view's centre to the list's centre. For example, x =
     * 700, width 200 and a 1080 px list give 700 + 100 - 540 = 260 px to the right. Recording
     * selectedLogin keeps a later list update for this login from scrolling again.
     */
    private fun scrollToProfile(profile: MailboxProfile?, view: View?) {
        val accounts: List<ProfileWrapper> = getAdapter().accounts
        val index: Int = accounts.indexOfFirst { it.login == profile?.login }

        if (index != -1 && view != null) {
            selectedLogin = profile!!.login

            val offset = view.x + view.width / 2 - layoutManager.width / 2
            accountsRecycler.smoothScrollBy(offset.toInt(), 0)
        }
    }
}
