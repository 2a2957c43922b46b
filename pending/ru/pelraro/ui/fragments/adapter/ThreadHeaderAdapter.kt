package ru.pelraro.ui.fragments.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.imageloader.ImageLoader2
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.navigation.ContactFilterNavigator
import ru.pelraro.logic.navigation.NavigationObserver
import ru.pelraro.logic.navigation.executor.ActivityExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.fragments.adapter.order.OrderBinder
import ru.pelraro.ui.fragments.adapter.order.OrderItem
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.fragments.mailbox.ThreadMessagesFragment
import ru.pelraro.uikit.view.CheckableImageView
import ru.pelraro.utils.Locator

class ThreadHeaderAdapter(context: Context, threadModelInner: ThreadModel, val fragment: ThreadMessagesFragment) :
    RecyclerView.Adapter<ThreadHeaderAdapter.HeaderViewHolder>() {
    private var unreadClickListener: View.OnClickListener? = null
    private var flagClickListener: View.OnClickListener? = null
    private var overflowClickListener: View.OnClickListener? = null
    private val context: Context
    private val inflater: LayoutInflater
    private val analytics: MailAppAnalytics
    private val callbacks: ThreadHeaderMutationsDelegate
    private var enabled = true
    private val actionMode: Configuration.ThreadViewActionMode

    var threadModel: ThreadModel = threadModelInner
        set(value) {
            field = value
            notifyDataSetChanged()
            orderBlock = bindOrderBlock(field)
        }

    var orderBlock: OrderBinder? = null
        private set
    var platesContainer: ViewGroup? = null
        private set
    var divider: View? = null
        private set

    inner class HeaderViewHolder(itemView: ViewGroup) : RecyclerView.ViewHolder(itemView), PositionAware {
        override fun setOffset(offset: Int) {}

        override fun setPosition(position: Int) {}

        val unreadView: CheckableImageView
        val flagView: CheckableImageView
        val overflowView: CheckableImageView
        val subjectView: TextView

        init {
            unreadView = itemView.findViewById<View>(R.id.thread_header_unread) as CheckableImageView
            unreadView.setImageDrawable(MailViewFragment.createUnreadIcon(unreadView.context))
            unreadView.setOnClickListener(unreadClickListener)
            flagView = itemView.findViewById<View>(R.id.thread_header_flag) as CheckableImageView
            flagView.setOnClickListener(flagClickListener)
            flagView.setImageDrawable(MailViewFragment.createFlagIcon(flagView.context))
            overflowView = itemView.findViewById<View>(R.id.thread_header_overflow) as CheckableImageView
            overflowView.setOnClickListener(overflowClickListener)
            subjectView = itemView.findViewById<View>(R.id.thread_header_subject) as TextView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val view = inflater.inflate(R.layout.thread_mail_list_header, parent, false) as ViewGroup
        platesContainer = view.findViewById(R.id.plates_container)
        divider = view.findViewById(R.id.divider)
        return HeaderViewHolder(view)
    }

    // Creates the order block on first use, otherwise updates the existing one with the model's order data
    private fun bindOrderBlock(model: ThreadModel): OrderBinder {
        val loaders = Locator.from(context).locate(ImageLoader2::class.java)
        val navigator = Locator.from(context).locate(ContactFilterNavigator::class.java)
        val observer = NavigationObserver(ActivityExecutor(context as Activity))
        val listener = createOrderActionListener(navigator, observer, model)
        val block = orderBlock
        if (null == block) {
            val configuration = (Locator.locate(
                context,
                ConfigurationRepository::class.java
            ) as ConfigurationRepository).configuration
            return OrderBinder(
                context,
                configuration.isOrderStatusEnabled,
                loaders.getImageLoader(model.accountName),
                callbacks,
                model.orderDeliveryDate,
                model.orderShopUrl,
                model.orderUrl,
                model.orderItems,
                listener
            )
        }
        block.setDeliveryDateMillis(model.orderDeliveryDate)
        block.setShopUrl(model.orderShopUrl)
        block.setDetailsUrl(model.orderUrl)
        block.setItems(model.orderItems)
        block.setOnOrderShowListener(listener)
        return block
    }

    private fun createOrderActionListener(
        navigator: ContactFilterNavigator,
        observer: NavigationObserver,
        model: ThreadModel
    ): OrderBinder.OrderActionListener {
        return object : OrderBinder.OrderActionListener {
            override fun onShopClicked() {
                analytics.onShowOrderDetails(true)
                val future = navigator.navigate(model.orderShopUrl!!)
                future.observe(Schedulers.mainThread(), observer)
            }

            override fun onItemClicked(orderItem: OrderItem) {
                analytics.onShowOrderItemDetails(!TextUtils.isEmpty(orderItem.itemUrl))
                orderItem.itemUrl?.takeIf(String::isNotEmpty)?.let {
                    val future = navigator.navigate(it)
                    future.observe(Schedulers.mainThread(), observer)
                }
            }

            override fun onDetailsClicked() {
                analytics.onShowOrderDetails(false)
                val future = navigator.navigate(model.orderUrl!!)
                future.observe(Schedulers.mainThread(), observer)
            }
        }
    }

    private fun setMarginEndFromRes(view: View, marginRes: Int) {
        val margin = view.context.resources.getDimensionPixelSize(marginRes)
        (view.layoutParams as? LinearLayout.LayoutParams)?.apply {
            marginEnd = margin
        }
    }

    fun showAttach(content: MailMessageContent, targetAttachId: String, position: Int) {
        callbacks.openAttachment(content, targetAttachId, position)
    }

    fun showAttachInfo(content: MailMessageContent, targetAttachInfo: AttachInformation, position: Int) {
        callbacks.openAttachInfo(content, targetAttachInfo, position)
    }

    fun releaseCallbacks() {
        callbacks.releaseAttachDelegate()
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        holder.subjectView.text =
            if (TextUtils.isEmpty(threadModel.subject)) context.getString(R.string.mailbox_mailmessage_empty_subject) else threadModel.subject
        if (actionMode.needShowFlagOnToolbar()) {
            holder.flagView.visibility = View.GONE
            setMarginEndFromRes(holder.subjectView, R.dimen.thread_header_subject_margin_right_without_flag)
        } else {
            holder.flagView.visibility = View.VISIBLE
            holder.flagView.isChecked = threadModel.isFlagged
            holder.flagView.isEnabled = enabled
            setMarginEndFromRes(holder.subjectView, R.dimen.thread_header_subject_margin_right_with_flag)
        }
        holder.unreadView.isChecked = threadModel.isUnread
        holder.unreadView.isEnabled = enabled
        if (actionMode.needShowFunctionOnToolbar()) {
            holder.overflowView.visibility = View.GONE
        } else {
            holder.overflowView.visibility = View.VISIBLE
            holder.overflowView.isEnabled = enabled
        }
        callbacks.attachPlates()
    }

    override fun getItemCount(): Int {
        return 1
    }

    fun stopCallbacks() {
        callbacks.releasePlates()
    }

    fun restoreState(state: Bundle) {
        callbacks.restorePlates(state)
    }

    fun saveState(out: Bundle) {
        callbacks.savePlates(out)
    }

    fun setEnabled2(enabled: Boolean) {
        this.enabled = enabled
        notifyDataSetChanged()
    }

    fun setFlagClickListener(flagClickListener: View.OnClickListener) {
        this.flagClickListener = flagClickListener
    }

    fun setOverflowClickListener(overflowClickListener: View.OnClickListener) {
        this.overflowClickListener = overflowClickListener
    }

    fun setUnreadClickListener(unreadClickListener: View.OnClickListener) {
        this.unreadClickListener = unreadClickListener
    }

    init {
        this.context = context
        inflater = LayoutInflater.from(context)
        analytics = MailAppDependencies.analytics(context)
        callbacks = ThreadHeaderMutationsDelegate(this)
        actionMode = if (SlideStackActivity.hasTwoPanes(context.resources)) {
            Configuration.ThreadViewActionMode.NOTHING
        } else {
            ConfigurationRepository.from(context).configuration.threadViewActionMode
        }
    }
}
