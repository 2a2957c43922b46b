/*
 * Hosts a fast-reply panel inside a reply menu fragment and relays lifecycle, send and visibility
 * events to it. The panel is initialized in onViewCreated only when the host activity's
 * fastReplyMode is not NONE. Until then, most calls go through getFastReplyIfReady and do nothing.
 * Header info from the activity is bound at setup and again on every send click or
 * updateHeaderInfo. An access-event dispatcher follows attach, detach and destroy, and its state
 * is saved into the same bundle as the panel's.
 */
package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.lifecycle.AccessEventDispatcherImpl
import ru.pelraro.lifecycle.AccessEventHolder
import ru.pelraro.logic.content.AccessErrorListener
import ru.pelraro.logic.content.ItemsSource
import ru.pelraro.ui.TopBarHost as ToolbarAnimatorFactory
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate as SmartReplyPresenter
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyActions
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPanel
import ru.pelraro.utils.CastUtils

abstract class FastReplyMenuFragment : BaseReplyMenuFragment(), FastReplyActions, ItemsSource, AccessEventHolder {
    /**
     * The smart replies' access events (SmartReplyActionDelegate) run through this dispatcher,
     * bound to the activity's access state while attached, as the access fragments do.
     */
    private val accessEvents = AccessEventDispatcherImpl(AccessEventCallback::class.java)

    override fun getEventDispatcher(): AccessEventDispatcherImpl = accessEvents

    /**
     * Returns null when the activity is not an ItemsSource, so callers must handle a missing
     * listener.
     */
    override fun getAccessErrorListener(): AccessErrorListener? = (activity as? ItemsSource)?.getAccessErrorListener()

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Binds the dispatcher to the activity's access dispatcher, which the activity supplies as
        // an AccessorHolder.
        accessEvents.attach(CastUtils.checkedCastTo(activity, AccessorHolder::class.java).getAccessDispatcher())
    }

    override fun onDetach() {
        super.onDetach()
        accessEvents.detach()
    }

    override fun onDestroy() {
        super.onDestroy()
        accessEvents.destroy()
    }

    private val fastReply: FastReplyPanel = FastReplyPanel()

    protected abstract fun createFastReplyConfig() : FastReplyPanel.FastReplyStateListener

    /**
     * Yields the panel only after initialize has run. When fastReplyMode is NONE that never
     * happens, so every guarded call is a no-op.
     */
    private fun getFastReplyIfReady() : FastReplyPanel? {
        return if (fastReply.isInitialized()) fastReply
                else null
    }

    /**
     * Casts the activity again on each access and keeps no cached reference.
     */
    private val hostActivity: FastReplyHeaderSource
        get() = CastUtils.checkedCastTo(activity, FastReplyHeaderSource::class.java)

    private fun setupFastReply(view: View, savedInstanceState: Bundle) {
        val fastReplyMode = hostActivity.fastReplyMode
        if (fastReplyMode != FastReplyMode.NONE) {
            // The floating-action-button flag tells the panel whether this fragment runs in
            // FLOATING_ACTION_BUTTON mode.
            fastReply.initialize(savedInstanceState, view.findViewById<ViewGroup>(R.id.fast_reply), requireContext(), activity as ToolbarAnimatorFactory, createFastReplyConfig(),
                fastReplyMode, mode === BaseReplyMenuFragment.Mode.FLOATING_ACTION_BUTTON, hostActivity.isEditable, presenterFactory)
            // Binds the header right after initialization so the panel starts with the current
            // message.
            bindHeaderInfo()
        }
    }

    private fun bindHeaderInfo() {
        getFastReplyIfReady()?.let {
            hostActivity.headerInfo?.let { headerInfo ->
                val threadId = if (hostActivity.isHeaderVisible) headerInfo.threadId else null
                // Builds a new smart-reply delegate for each bind, tied to this fragment and the
                // current header.
                it.bindHeader(headerInfo, threadId, SmartReplyPresenter(this, headerInfo))
            }
        }
    }

    override fun onSendStarted() {
        fastReply.onEditStarted()
    }

    override fun reloadData() {
        getFastReplyIfReady()?.reloadData()
    }

    override fun onFastReplyStart() {
        getFastReplyIfReady()?.onStart()
    }

    override fun setReplyText(reply: String) {
        fastReply.setEditText(reply)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        getFastReplyIfReady()?.saveState(outState)
        // The dispatcher writes into the same bundle after the panel does.
        accessEvents.saveState(outState)
    }

    override fun onStop() {
        super.onStop()
        getFastReplyIfReady()?.onStateHide()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh start has no saved state, so an empty bundle is passed instead of null.
        setupFastReply(view, savedInstanceState ?: Bundle.EMPTY)
    }

    override fun onSendClicked() {
        // Rebinds the header so the panel reflects the activity's latest header info after a send.
        updateHeaderInfo()
    }

    override fun setEnabled(enabled: Boolean) {
        fastReply.setEnabled(enabled)
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        getFastReplyIfReady()?.setMenuVisibility(menuVisible)
    }

    override fun isSendEnabled(): Boolean {
        // Reports false when the panel is not ready.
        return getFastReplyIfReady()?.isEditState() ?: false
    }

    override fun onFastReplyStop() {
        getFastReplyIfReady()?.onStop()
    }

    override fun updateHeaderInfo() {
        bindHeaderInfo()
    }
}
