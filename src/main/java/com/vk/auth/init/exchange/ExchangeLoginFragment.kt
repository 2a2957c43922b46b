/*
 * Shows the user list of a login screen as a horizontal row and passes the user's taps to an
 * ExchangeLoginPresenter. The UsersAdapter is built in onCreate. onViewCreated finds the views,
 * wires the listeners and then attaches the fragment to the presenter, which calls back through
 * showUsers, updateUser and the two lock methods. The selected user id goes into the saved state
 * and is given to the new presenter when the fragment is re-created. A settings mode switches the
 * adapter into configuring state behind a fade, and a private item decoration spaces the items.
 */
package com.vk.auth.init.exchange

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.vk.api.sdk.utils.VKUtils
import com.vk.auth.base.LandingFragment
import com.vk.auth.common.R
import com.vk.auth.terms.TermsControllerNew
import com.vk.core.dialogs.alert.VkBaseAlertDialog
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setInvisible
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisible
import com.vk.stat.scheme.SchemeStat

open class ExchangeLoginFragment : LandingFragment<ExchangeLoginPresenter>(), ExchangeLoginView {

    private var registerButton: View? = null

    private lateinit var recycler: RecyclerView
    private lateinit var useAnotherAccountButton: View
    private lateinit var settingsButton: View
    private lateinit var settingsDoneButton: View
    private lateinit var disabledSettingsButtons: Group

    private lateinit var userItemDecoration: RecyclerView.ItemDecoration
    private lateinit var adapter: UsersAdapter
    private lateinit var termsController: TermsControllerNew
    private lateinit var legalNotesView: TextView
    /**
     * Uses the "continue as" text with the selected item's name only when more than one user is
     * listed. With one user or an empty list it uses the plain text, so items[selected] is never
     * read in those cases.
     */
    private fun updateContinueButtonText(items: List<UserItem>, selected: Int) {
        continueButton?.text = if (items.size > 1) getString(R.string.vk_auth_account_continue_as, items[selected].name) else getString(
            R.string.vk_auth_account_continue
        )
    }

    /**
     * Fades the next layout change of the root view. The recycler and its children are left out so
     * the list items themselves don't fade. The root view must be a ViewGroup for the cast to
     * work.
     */
    private fun beginFadeTransition() {
        val transitionSet = TransitionSet()
        transitionSet.addTransition(Fade())
        transitionSet.excludeTarget(recycler, true)
        transitionSet.excludeChildren(recycler, true)
        TransitionManager.beginDelayedTransition(view as ViewGroup, transitionSet)
    }

    /**
     * Calls the ExchangeLoginView implementation, not the one from the fragment base class.
     */
    override fun fillLoginAndPassword(login: String, password: String?) {
        super<ExchangeLoginView>.fillLoginAndPassword(login, password)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created here, not with the view, so the same instance is used again after
        // the view is re-created. The first callback selects a user and relabels the continue
        // button. The second asks for confirmation in a dialog and only then calls onRemoveUser.
        adapter = UsersAdapter(authUiManager, {items, position ->
            presenter.onUserSelected(items[position].userId)
            updateContinueButtonText(items, position)
        }, {items, position ->
            val user = items[position]
            VkBaseAlertDialog.Builder(requireContext())
                .setTitle(R.string.vk_auth_remove_user_title)
                .setMessage(R.string.vk_auth_remove_user_message)
                .setPositiveButton(R.string.vk_auth_remove_accept) { _, _ -> presenter.onRemoveUser(user) }
                .setNegativeButton(R.string.vk_auth_remove_cancel, null)
                .show()
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.vk_auth_exchange_login_fragment, container, false)
    }

    override fun onDestroyView() {
        // Each onViewCreated adds a fresh decoration, so this one is removed before the view goes
        // away.
        termsController.onDestroyView()
        recycler.removeItemDecoration(userItemDecoration)
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // If the presenter has no selection, the elvis returns early and no key is written, so
        // createPresenter later passes null.
        outState.putInt(SELECTED_USER_ID, presenter.getSelectedUserId() ?: return)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recycler = view.findViewById(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        recycler.adapter = adapter
        // A zero change duration lets item updates, such as a new selection, swap in place without
        // a crossfade.
        recycler.itemAnimator?.changeDuration = 0
        userItemDecoration = UserItemDecoration(rootView = view)
        recycler.addItemDecoration(userItemDecoration)

        continueButton?.setOnClickListenerWithLock {
            presenter.onContinueClick()
        }

        useAnotherAccountButton = view.findViewById(R.id.use_another_account)
        useAnotherAccountButton.setOnClickListenerWithLock {
            presenter.onUseAnotherAccountCLick()
        }

        registerButton = view.findViewById(R.id.register)
        registerButton?.setOnClickListenerWithLock {
            presenter.onSignUpClick()
        }

        settingsButton = view.findViewById(R.id.settings)
        // This listener and the next use disabledSettingsButtons, which is assigned further down.
        // That works only because clicks run after onViewCreated has set it.
        settingsButton.setOnClickListener {
            beginFadeTransition()
            adapter.setConfiguring(true)
            disabledSettingsButtons.setInvisible()
            settingsDoneButton.setVisible()
        }
        settingsDoneButton = view.findViewById(R.id.settings_done)
        settingsDoneButton.setOnClickListener {
            beginFadeTransition()
            adapter.setConfiguring(false)
            disabledSettingsButtons.setVisible()
            settingsDoneButton.setGone()
        }
        disabledSettingsButtons = view.findViewById(R.id.disabled_settings_buttons)

        legalNotesView = view.findViewById(R.id.exchange_login_legal_notes)
        // Passes the continue button's text as it reads at this moment, or an empty string if
        // there is no button.
        termsController = TermsControllerNew(presenter, legalNotesView, continueButton?.text?.toString().orEmpty())

        // Attached last so that any view callback from the presenter finds every lateinit field
        // already set.
        presenter.attachView(this)
    }

    override val eventScreen get() = SchemeStat.EventScreen.START_PROCEED_AS

    override fun setLoginButtonLocked(lock: Boolean) {
        continueButton?.isEnabled = !lock
    }

    /**
     * Continue button is not touched here; its enabled state comes only from setLoginButtonLocked.
     */
    override fun setUiLocked(lock: Boolean) {
        adapter.setLocked(lock)
        val enabled = !lock

        useAnotherAccountButton.isEnabled = enabled
        registerButton?.isEnabled = enabled
        settingsButton.isEnabled = enabled
    }

    override fun showUsers(users: List<UserItem>, selectedIndex: Int) {
        adapter.setUsers(users, selectedIndex)
        updateContinueButtonText(users, selectedIndex)
    }

    override fun updateUser(user: UserItem) {
        adapter.updateUser(user)
    }

    override fun createPresenter(savedInstanceState: Bundle?): ExchangeLoginPresenter {
        // containsKey tells a missing key apart from a stored 0, because getInt returns 0 when the
        // key is absent.
        return createPresenter(savedInstanceState, if (savedInstanceState != null && savedInstanceState.containsKey(SELECTED_USER_ID)) savedInstanceState.getInt(SELECTED_USER_ID) else null)
    }

    /**
     * Subclasses can override this to build a different presenter from the restored selection.
     */
    protected open fun createPresenter(savedInstanceState: Bundle?, selectedUserId: Int?): ExchangeLoginPresenter = ExchangeLoginPresenter(selectedUserId)

    /**
     * Puts 8dp before the first item and after the last item. Between items it uses 20dp, or 12dp
     * when the row would not fit. For example, 4 items 60dp wide need 4·60 + 3·20 + 2·8 = 316dp,
     * so if the root view is narrower the gaps shrink to 12dp. A root width of 0 (not laid out
     * yet) keeps 20dp.
     */
    private class UserItemDecoration(private val rootView: View) : RecyclerView.ItemDecoration() {
        private var itemWidth: Int = -1

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val layoutItemCount = parent.layoutManager?.itemCount ?: 0
            // A view with no adapter position gives -1, so it goes through the spacing branch, not
            // the first-item branch.
            val position = parent.getChildAdapterPosition(view)
            if (position == 0) {
                outRect.left = outRect.left + VKUtils.dp(8)
            } else {
                outRect.left = outRect.left + run {
                    val itemCount = parent.adapter?.itemCount ?: 0
                    // itemWidth is measured from the first non-first item laid out with a width, kept
                    // for every later call, and -1 or 0 means not measured yet.
                    if (itemWidth <= 0) itemWidth = view.width
                    // Narrower spacing when all items don't fit into the root view
                    if (itemCount * itemWidth + (itemCount - 1) * VKUtils.dp(20) + VKUtils.dp(8) * 2 > rootView.width && rootView.width != 0) VKUtils.dp(12) else VKUtils.dp(20)
                }
            }
            // The last-item check compares against the layout manager's count, while the spacing
            // rule above uses the adapter's count.
            if (position == layoutItemCount - 1) {
                outRect.right += VKUtils.dp(8)
            }
        }
    }

    companion object {
        /**
         * Bundle key for the selected user id, written in onSaveInstanceState and read in
         * createPresenter.
         */
        private const val SELECTED_USER_ID = "SELECTED_USER_ID"
    }
}
