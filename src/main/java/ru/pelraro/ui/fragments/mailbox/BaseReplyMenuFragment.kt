package ru.pelraro.ui.fragments.mailbox

import android.view.View
import ru.pelraro.ui.ScreenCallbacks
import ru.pelraro.utils.CastUtils

abstract class BaseReplyMenuFragment : BaseFragment(), ScreenCallbacks {

    /**
     * Resolved from the current activity on every access, so the hosting activity must implement
     * ReplyMenuHost.
     */
    protected val replyMenuHost: ReplyMenuHost
        get() = CastUtils.checkedCastTo<ReplyMenuHost>(
            activity, ReplyMenuHost::class.java
        )

    abstract val mode: Mode

    private var viewCache: HashMap<Any, Any>? = null

    override fun onScreenEvent() {
    }

    /**
     * The host that the menu's reply, reply-all and forward actions go to, while the fragment is
     * attached to one.
     */
    fun getReplyMenuListener(): ReplyMenuHost? = activity as? ReplyMenuHost

    /**
     * Shows the actions as the menu's state now allows; menus with state of their own override it.
     */
    open fun updateActions() {
    }

    /**
     * Applies the visibility and enabled state the menu was given to its views.
     */
    open fun updateViewState() {
    }

    /**
     * Closes the menu's expanded actions.
     */
    open fun collapseMenu() {
    }

    open fun clearViews() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the view is destroyed, so no cached view references outlive it.
        clearViews()
    }

    interface ReplyMenuHost {
        fun getAnchorView(): View?
        fun onReplyAllClicked()
        fun onReplyToSenderClicked()
        fun onForwardClicked()
    }

    enum class Mode {
        FLOATING_ACTION_BUTTON, BOTTOM_LINE
    }
}
