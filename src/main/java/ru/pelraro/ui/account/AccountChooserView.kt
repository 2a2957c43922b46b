/*
 * Shows the signed-in mailbox accounts in a scrolling list inside a navigation screen and shows
 * the chosen account in a header. Subclasses supply the list's adapter, layout manager,
 * decoration, snap helper and host fragment. A lazily made presenter pushes the account list and
 * the current account into this view through setAccounts and setCurrentAccount. Taps go back to
 * that presenter, and long taps copy the login. bindHeader must run before onResumeView, which in
 * turn creates the presenter, and onResumeView and onPauseView forward the screen's lifecycle to
 * it.
 */
package ru.pelraro.ui.account

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.my.mail.R
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.ui.MailboxProfileListener
import ru.pelraro.ui.MainScreenCallbacks
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.ToggleableSelection
import ru.pelraro.ui.account.selection.AccountLabelPresenter
import ru.pelraro.ui.account.selection.AccountSelectionViewWrapper
import ru.pelraro.ui.dialogs.ExitConfirmDialog
import ru.pelraro.ui.fragments.adapter.AccountAvatarDecoration
import ru.pelraro.ui.fragments.adapter.AccountsAdapter
import ru.pelraro.ui.fragments.adapter.AdapterFactory
import ru.pelraro.ui.fragments.adapter.BannerActionCallback
import ru.pelraro.ui.fragments.adapter.CarouselLayoutManager
import ru.pelraro.ui.fragments.adapter.FolderSectionAdapter
import ru.pelraro.ui.fragments.adapter.ProfileWrapper
import ru.pelraro.ui.fragments.mailbox.ClipboardToast
import ru.pelraro.utils.ScreenUtils
import ru.pelraro.utils.withNonNull2

/**
 * The base class only calls the abstract members, so it works with any subclass that fills them
 * in.
 */
abstract class AccountChooserView(
    accountSelectionListener: MailboxProfileListener,
    val context: Context,
    private val fragment: Fragment,
    val activity: FragmentActivity,
    private val presenterFactory: ScreenComponentFactory,
    private val navigator: ToggleableSelection,
    private val navDrawerResolver: MainScreenCallbacks
) : AccountChooserPresenter.AccountsListener, AccountLabelPresenter.AccountLabelListener,
    BannerActionCallback<MailboxProfile> {
    /**
     * Fragment-manager tag under which the logout confirmation is shown.
     */
    private val exitDialogTag = "ExitDialog"
    private val accountsAdapter = AccountsAdapter(context, this)
    private val carouselLayoutManager: LinearLayoutManager = CarouselLayoutManager(context, 0, false)
    private val avatarDecoration: RecyclerView.ItemDecoration = AccountAvatarDecoration()
    // Made on first use (onResumeView): the presenter hands its accounts to this view at once, and
    // a subclass's adapter and fragment do not exist while this constructor runs.
    private val presenter by lazy {
        presenterFactory.createAccountChooserPresenter(this, accountSelectionListener) }
    /**
     * Read by initRecycler and resetAvatars, so it must be ready before bindHeader runs.
     */
    abstract val layoutManager: LinearLayoutManager
    abstract val itemDecoration: RecyclerView.ItemDecoration
    /**
     * Read once per initRecycler call and attached to the recycler there.
     */
    abstract val snapHelper: SnapHelper
    private var currentAccountName: TextView? = null
    private var currentAccountLogin: TextView? = null
    /**
     * Set in bindHeader; calling onResumeView first throws UninitializedPropertyAccessException.
     */
    private lateinit var accountLabelSectionView: AccountSelectionViewWrapper
    /**
     * Assigned in initRecycler, which bindHeader calls, and available to subclasses from then on.
     */
    protected lateinit var accountsRecycler: RecyclerView

    /**
     * The text views may be null if the layout lacks those ids. initRecycler runs last, so an
     * override of it can rely on the header fields set above.
     */
    open fun bindHeader(view: View) {
        currentAccountLogin = view.findViewById<TextView>(R.id.current_account_login)
        currentAccountName = view.findViewById<TextView>(R.id.current_account_name)
        accountLabelSectionView = AccountSelectionViewWrapper(this, presenterFactory)
        initRecycler(view)
    }

    /**
     * The view argument is ignored. After the copy, the drawer callback is told to go back.
     */
    override fun copyLogin(loginProfile: MailboxProfile?, view: View?) {
        ClipboardToast(
            R.string.clipboard_label_email,
            loginProfile?.login, R.string.copied_to_clipboard_toast_email
        ).copyToClipboard(context)
        navDrawerResolver.onBackClicked()
    }

    override fun onItemClicked(item: MailboxProfile?, view: View?) = onProfileClick(item, view)

    override fun onItemLongClicked(item: MailboxProfile?, view: View?) = copyLogin(item, view)

    fun refreshAvatars() {
        resetAvatars()
    }

    abstract fun showAccount(login: String, fullName: String)

    /**
     * The first call builds the presenter, which then starts delivering accounts to this view. The
     * label wrapper is then released.
     */
    fun onResumeView() {
        presenter.onResume()
        accountLabelSectionView.release()
    }

    /**
     * Starts the platform's add-account flow through the application's account manager wrapper,
     * with an extra that marks the sidebar as the origin. The application context must be a
     * MailApplication, or the cast throws.
     */
    protected fun addAccount() {
        val accountManagerWrapper =
            (activity.applicationContext as MailApplication).accountManagerWrapper
        val bundle = Bundle()
        bundle.putString("extra_login_from", "Sidebar")
        accountManagerWrapper.addAccount(
            "com.my.mail",
            "ru.pelraro",
            null,
            bundle,
            activity, null, null
        )
    }

    /**
     * The current width goes to the adapter with the list so it can lay out items for that width.
     */
    override fun setAccounts(accounts: List<ProfileWrapper>, activeLogin: String) {
        getAdapter().replaceAccounts(
            accounts,
            activeLogin,
            getViewWidth()
        )
    }

    /**
     * Empty name parts are dropped before the header is updated.
     */
    override fun setCurrentAccount(login: String, userName: String?, userLastName: String?) {
        showAccount(login, joinNames(userName, userLastName))
    }

    /**
     * Only an avatar that is laid out now changes. If the active account's row is off-screen,
     * findViewByPosition gives null and nothing happens.
     */
    open fun resetAvatars() {
        withNonNull2(
            getAdapter(), layoutManager
        ) { adapter, layoutManager ->
            val view = layoutManager.findViewByPosition(adapter.activeAccountIndex)
            val userAvatar = view?.findViewById<ImageView>(R.id.account_avatar)

            if (userAvatar != null) {
                userAvatar.setImageResource(R.color.bg_secondary)
            }
        }
    }

    fun createLogoutOption(): FolderSectionAdapter.Section {
        return AdapterFactory.create(context).createLogoutItem { showLogoutDialog() }
    }

    override fun closeNavigator() {
        navigator.toggle()
    }

    /**
     * Before layout, or with no fragment view yet, the width is 0 or unknown, so the screen width
     * is used instead.
     */
    open fun getViewWidth(): Int {
        val view = getFragment().view
        if (view != null && view.width > 0) return view.width
        else return ScreenUtils.getScreenSize(context).x
    }

    protected fun trackNewAccountClick() {
        MailAppDependencies.analytics(context).folderListNewAccountClick()
    }

    fun onPauseView() {
        presenter.onPause()
    }

    /**
     * A null profile is ignored; otherwise the presenter decides what selecting it means.
     */
    open fun onProfileClick(profile: MailboxProfile?, view: View?) {
        if (profile != null) presenter.onProfileSelected(profile)
    }

    /**
     * The item animator is removed so that replacing the accounts does not animate rows. The snap
     * helper is attached last, after the layout manager and adapter are in place.
     */
    open fun initRecycler(view: View) {
        accountsRecycler = view.findViewById<RecyclerView>(R.id.accounts_recycler)
        accountsRecycler.layoutManager = layoutManager

        accountsRecycler.itemAnimator = null
        accountsRecycler.addItemDecoration(itemDecoration)
        accountsRecycler.adapter = getAdapter()

        snapHelper.attachToRecyclerView(accountsRecycler)
    }

    abstract fun getAdapter(): AccountsAdapter

    abstract fun getFragment(): Fragment

    /**
     * For example ("First", null) gives "First", ("First", "Last") gives "First Last", and two
     * nulls or empties give an empty string.
     */
    private fun joinNames(first: String?, last: String?): String {
        val nameComponents = ArrayList<String>()

        if (first != null && first.isNotEmpty()) {
            nameComponents.add(first)
        }

        if (last != null && last.isNotEmpty()) {
            nameComponents.add(last)
        }

        return TextUtils.join(" ", nameComponents)
    }

    /**
     * The dialog reports its answer to the host fragment under RequestCode.LOGOUT.
     */
    private fun showLogoutDialog() {
        val logoutDialog = ExitConfirmDialog.newInstance()
        logoutDialog.setRequestTarget(getFragment(), RequestCode.LOGOUT)
        logoutDialog.show(activity.supportFragmentManager, exitDialogTag)
    }
}
