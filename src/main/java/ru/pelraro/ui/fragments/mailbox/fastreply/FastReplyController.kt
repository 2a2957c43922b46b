/*
 * Connects a horizontal carousel of suggested replies to the edit callbacks, the analytics and the
 * smart-reply delegate. bindCarousel must run first, because it creates the adapter and the
 * visibility watcher that hasReplies and updateReplies use. updateReplies loads reply texts into
 * the adapter. Taps come back through ReplyListener, and the configured bubble action decides
 * where the text goes: into the editor, into onSettingChanged, or straight to sendReply. The
 * caller must assign smartReplyActionDelegate before the first tap, or the OPEN_EDIT and send
 * paths throw on the uninitialized property.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.config.BubbleAction
import ru.pelraro.config.FastReplyConfig
import ru.pelraro.data.entities.SmartReplyInfo
import ru.pelraro.ui.fragments.adapter.MarginItemDecoration
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate as SmartReplyPresenter

internal class FastReplyController(
    private val view: FastReplyEditCallbacks,
    private val analytic: FastReplyAnalytics,
    private val toggleEnabled: Boolean,
    private val showFade: Boolean,
    private val fastReplyConfig: FastReplyConfig
) : ReplyCarouselAdapter.ReplyListener {

    private lateinit var adapter: ReplyCarouselAdapter
    /**
     * Created in bindCarousel, so updateReplies throws if called before it.
     */
    private lateinit var viewRelAnalyticImpl: FastReplyVisibilityWatcher
    lateinit var smartReplyActionDelegate: SmartReplyPresenter<*>
    lateinit var carouselView: ViewGroup

    /**
     * Every path first logs the item click. APPEND writes the text through the callbacks and
     * starts editing, OPEN_EDIT passes it on with false, and any other bubble action sends it at
     * once.
     */
    override fun onReplyClicked(reply: String) {
        analytic.onItemClicked()
        when (fastReplyConfig.bubbleAction) {
            BubbleAction.APPEND -> {
                view.setEditText(reply)
                view.onEditStarted()
            }
            BubbleAction.OPEN_EDIT -> {
                analytic.onEditClicked()
                // The flag is always false on this path, while FastReplyEditor passes true when
                // the field still equals the last appended reply.
                smartReplyActionDelegate.onSettingChanged(reply, false)
            }
            else -> {
                analytic.onItemSendClicked()
                smartReplyActionDelegate.sendReply(reply)
            }
        }
    }

    override fun onToggleClicked() {
        view.onEditStarted()
    }

    /**
     * Counts only real replies, not the toggle item. It needs bindCarousel to have run.
     */
    fun hasReplies(): Boolean = adapter.replies.isNotEmpty()

    fun bindCarousel(container: View): ViewGroup {

        val context = container.context
        // Kept in a public property so callers can reach the carousel root after binding.
        carouselView = container.findViewById(R.id.fast_reply_carousel_container)

        val recycler : RecyclerView = carouselView.findViewById(R.id.fast_reply_carousel)

        val fadeView : ImageView = carouselView.findViewById(R.id.fast_reply_fade)

        viewRelAnalyticImpl = FastReplyVisibilityWatcher(recycler, fadeView, analytic)
        adapter = ReplyCarouselAdapter(context, toggleEnabled, this)
        // Built on every bind but added only when showFade is set. It puts a fab_fade right margin
        // on every item, the last one included.
        val decoration = MarginItemDecoration.Builder(context)
            .withNeedMarginForLast()
            .withMarginRight(R.dimen.fab_fade)
            .build()
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        // The handler is not stored. Its callback turns the reported Int into the carousel's
        // bottom padding.
        ReplyGestureInsetsHandler(carouselView) {
            carouselView.setPadding(0, 0, 0, it)
        }

        if (showFade) {
            recycler.addItemDecoration(decoration)
        } else {
            fadeView.visibility = View.GONE
        }
        return carouselView
    }

    fun updateReplies(msgSmartReplyInfo: SmartReplyInfo) {
        // The list is replaced wholesale and fully rebound. An empty list also hides the toggle,
        // because the adapter then counts zero items.
        adapter.replies = msgSmartReplyInfo.replies.map { it.smartReplyContent }
        adapter.notifyDataSetChanged()
        // The watcher starts only for a non-empty list, and again on every later non-empty update.
        if (msgSmartReplyInfo.replies.isNotEmpty()) {
            viewRelAnalyticImpl.startWatching()
        }
    }
}
