/*
 * Shows a row of smart-reply bubbles under one message in the mail list and routes bubble taps to
 * the fast-reply panel or the presenter. When the plate is enabled and available, construction
 * asks a presenter to load replies, and the result arrives through onSmartReplySelected. That
 * result is cached, and each ReplyCarouselUpdater registered before it arrives waits in a queue
 * until then. createViewHolder wires a carousel adapter to a ReplyActionListener. The updater
 * gives that listener its analytics object and copies the reply texts into the adapter. Depending
 * on the bubble configuration, a tap fills the reply text, opens editing or sends at once.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.bubble

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.BubbleAction
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.FastReplyConfig
import ru.pelraro.data.entities.SmartReplyInfo
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate as SmartReplyPresenter
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyActions
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyAnalytics
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyAnalyticsRouter
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyCarouselAdapter
import ru.pelraro.ui.fragments.mailbox.fastreply.SmartReplyListener.OnSmartReplySelected
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.BaseMailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate
import ru.pelraro.ui.fragments.view.SmartReplyView
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "SmartReplyListPlate")
internal class SmartReplyListPlate(
    context: Context,
    private val delegate: SmartReplyPresenter<*>,
    private val isEnabled: Boolean,
    private val isAvailable: Boolean,
    private val messageId: String,
    threadId: String,
    private val fastReplyViewProxy: FastReplyActions,
    presenterFactory: ScreenComponentFactory
) : BaseMailsListPlate(context), OnSmartReplySelected {

    companion object {
        @JvmStatic
        private val LOG = Log.getLog(SmartReplyListPlate::class.java)
    }

    /**
     * Both this and sender are set together in onSmartReplySelected; addListener treats the data
     * as ready only when both are non-null.
     */
    private var smartReplyInfo: SmartReplyInfo? = null
    private var sender: String? = null
    /**
     * Listeners registered before replies arrived. Reassigning creates a new list rather than
     * changing the old one.
     */
    private var pendingListeners: List<OnSmartReplySelected> = emptyList()

    init {
        // When either flag is false, nothing is requested, and isSupported also returns false, so
        // the plate never shows.
        if (isEnabled && isAvailable) {
            presenterFactory.createSmartReplyPresenter(this).onReplyTextChanged(messageId, threadId)
        }
    }

    /**
     * Delivers the cached replies to the listener at once if they have already loaded. Otherwise
     * it queues the listener until onSmartReplySelected flushes the queue.
     */
    private fun addListener(listener: OnSmartReplySelected) {
        val info = smartReplyInfo
        if (info != null && sender != null) {
            LOG.i("addListener immediate")
            listener.onSmartReplySelected(messageId, info, sender!!)
        } else {
            LOG.i("addListener add to queue")
            pendingListeners = pendingListeners + listener
        }
    }

    private fun initRecycler(view: View) {
        // FlowLayoutManager lays the bubbles out left to right and wraps them onto new lines, so
        // short replies share a row.
        val manager = FlowLayoutManager().also { it.setAutoMeasureEnabled(true) }
        val smartReplyView = view.findViewById<SmartReplyView>(R.id.smart_reply_recycler_view)
        smartReplyView.layoutManager = manager

        val config =
            Locator.from(context).locate(ConfigurationRepository::class.java).configuration.fastReplyConfig
        val listener = ReplyActionListener(fastReplyViewProxy, config, delegate)
        val adapter = ReplyCarouselAdapter(context, toggleEnabled = true, listener = listener)

        smartReplyView.setAdapter(adapter)
        addListener(ReplyCarouselUpdater(context, adapter))
    }

    private fun inflateView(group: ViewGroup, plateTag: String): View {
        val view = LayoutInflater.from(context).inflate(R.layout.thread_item_smart_reply, group, false)
        view.tag = plateTag
        return view
    }

    override fun onSmartReplySelected(msgId: String, msgSmartReplyInfo: SmartReplyInfo, sender: String) {
        LOG.i("onRepliesLoaded for $msgId")
        if (msgSmartReplyInfo.replies.isEmpty()) {
            MailAppDependencies.analytics(context).onLoadEmptySmartReply()
        }
        smartReplyInfo = msgSmartReplyInfo
        this.sender = sender
        // The queue is copied and cleared before any listener runs, so each queued listener is
        // called only once.
        ArrayList(pendingListeners).also { pendingListeners = emptyList() }.forEach {
            it.onSmartReplySelected(msgId, msgSmartReplyInfo, sender)
        }
    }

    /**
     * Matches only the single message this plate was built for, compared by mailMessageId.
     */
    override fun <T : MailThreadItem<*>> isSupported(message: T): Boolean {
        return isEnabled && isAvailable && messageId == message.mailMessageId
    }

    override fun <T : MailThreadItem<*>> createViewHolder(
        message: T,
        container: ViewGroup,
        delegate: MailsListPlatesDelegate.PlateActions
    ): MailsListPlatesDelegate.PlateInfo {
        // If the container already holds a smart-reply view from an earlier bind, that view is
        // reused. Otherwise the plate takes a view cached under its title or inflates a new one.
        val recycledView = container.findViewById<View>(R.id.smart_reply_container)
        val view = recycledView ?: findCachedView(title) ?: inflateView(container, title)

        // A new view needs its recycler set up and must replace whatever the container held. A
        // reused view already has an adapter, so only a new updater is registered for it.
        if (recycledView == null) {
            initRecycler(view)
            container.removeAllViews()
            container.addView(view)
        } else {
            val adapter = (view.findViewById<View>(R.id.smart_reply_recycler_view) as SmartReplyView)
                .adapter
                ?: throw NullPointerException("null cannot be cast to non-null type ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyAdapter")
            addListener(ReplyCarouselUpdater(context, adapter as ReplyCarouselAdapter))
        }

        // Runs on every bind, whether the view was new or reused.
        fastReplyViewProxy.onSendClicked()
        return SmartReplyPlateInfo(message.mailMessageId, message.folderId)
    }

    override fun getTitle(): String =
        "smart_reply"

    data class SmartReplyPlateInfo(override val messageId: String, override val folderId: Long) : MailsListPlatesDelegate.PlateInfo

    private class ReplyCarouselUpdater(
        private val context: Context,
        private val adapter: ReplyCarouselAdapter
    ) : OnSmartReplySelected {

        override fun onSmartReplySelected(msgId: String, msgSmartReplyInfo: SmartReplyInfo, sender: String) {
            ((adapter.listener
                ?: throw NullPointerException("null cannot be cast to non-null type ru.pelraro.ui.fragments.mailbox.plates.mailslist.smartReply.SmartReplyListPlate.ReplyCarouselActionListenerImpl")
                    ) as ReplyActionListener)
                .setFastReplyView(
                    FastReplyAnalyticsRouter(
                        context,
                        msgSmartReplyInfo.isStage,
                        msgSmartReplyInfo.isDefault,
                        false
                    )
                )

            // The list is null when the adapter already holds the same texts in the same order.
            // For example, an adapter with ["Ok","Thanks"] and replies whose contents are
            // ["Ok","Thanks"] keeps its list. Any difference builds a fresh list.
            val list = if (adapter.replies == msgSmartReplyInfo.replies.mapTo(ArrayList()) { it.smartReplyContent }) null else ArrayList<String>().apply {
                msgSmartReplyInfo.replies.forEach { add(it.smartReplyContent) }
            }

            if (list != null) {
                adapter.replies = list
            }

            // Runs even when the texts were unchanged, so the bubbles redraw after every delivery.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * fastReplyView starts as null and is set only once a ReplyCarouselUpdater receives replies,
     * so analytics calls made before that are skipped.
     */
    private class ReplyActionListener(
        private val proxy: FastReplyActions,
        private val fastReplyConfig: FastReplyConfig,
        private val delegate: SmartReplyPresenter<*>,
        private var fastReplyView: FastReplyAnalytics? = null
    ) : ReplyCarouselAdapter.ReplyListener {

        override fun onReplyClicked(reply: String) {
            fastReplyView?.onItemClicked()
            // While the send action is enabled, a tap only puts the text into the reply field. The
            // configured bubble action applies only when sending is not enabled.
            if (proxy.isSendEnabled) {
                proxy.setReplyText(reply)
            } else {
                when (fastReplyConfig.bubbleAction) {
                    BubbleAction.APPEND -> {
                        proxy.setReplyText(reply)
                        proxy.onSendStarted()
                    }
                    BubbleAction.OPEN_EDIT -> {
                        fastReplyView?.onEditClicked()
                        delegate.onSettingChanged(reply, false)
                    }
                    else -> {
                        fastReplyView?.onItemSendClicked()
                        delegate.sendReply(reply)
                    }
                }
            }
        }

        override fun onToggleClicked() {
            proxy.onSendStarted()
        }

        fun setFastReplyView(fastReplyView: FastReplyAnalytics?) {
            this.fastReplyView = fastReplyView
        }
    }
}
