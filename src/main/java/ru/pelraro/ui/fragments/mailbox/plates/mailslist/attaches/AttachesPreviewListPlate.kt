/*
 * Shows a horizontal strip of attachment previews for a message in the mails list, backed by an
 * attaches preview presenter. createViewHolder either builds the strip into the container or
 * rebinds a strip already there. The presenter supplies the items and a saved scroll offset,
 * receives the current offset as the user scrolls, and handles clicks. The returned PlateInfo
 * holds the attachment count and the message ids.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.BaseMailsListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate
import ru.pelraro.util.log.Log

class AttachesPreviewListPlate(context: Context, presenterFactory: ScreenComponentFactory) : BaseMailsListPlate(context) {

    private val presenter = presenterFactory.createAttachesPreviewPresenter()

    override fun <T : MailThreadItem<*>> isSupported(message: T): Boolean = presenter.isAttachable(message)

    override fun <T : MailThreadItem<*>> createViewHolder(message: T, container: ViewGroup, delegate: MailsListPlatesDelegate.PlateActions): MailsListPlatesDelegate.PlateInfo {

        val attachesRecyclerView = container.findViewById<RecyclerView>(R.id.attaches_preview_recycler)
        var d: AttachesPreviewViewModel

        // The view is found in this order: a recycler already in the container, then a view cached
        // under this plate's title, then a newly inflated one.
        val view = attachesRecyclerView ?: findCachedView(getTitle()) ?: inflateView(container)
        val rv: RecyclerView

        // A view not yet in the container is bound and replaces all current children; an existing
        // recycler is rebound in place through its adapter, or bound afresh when it has none.
        if (attachesRecyclerView == null) {
            d = bindPreview(view, message)
            container.removeAllViews()
            container.addView(view)
        } else {
            rv = attachesRecyclerView
            val adapter = attachesRecyclerView.adapter as AttachesAdapter?
            if (adapter == null) {
                // The recycler itself is passed here. This works because findViewById inside
                // bindPreview matches a view whose own id is the one searched for.
                d = bindPreview(rv, message)
            } else {
                d = presenter.buildPlate(message)
                setupScroll(rv, d, message)
                adapter.setItems(d.attaches)
                // The listener is swapped so that clicks on the reused adapter act on the new
                // message rather than the previous one.
                adapter.onClickListener = createClickListener(message)
            }
        }
        return PlateInfo(d.attaches.size, message.getMailMessageId(), message.getFolderId())
    }

    override fun getTitle(): String = "attaches_preview_plate"

    private fun inflateView(container: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.mails_list_attaches_plate, container, false)
        v.tag = getTitle()
        return v
    }

    private fun <T : MailThreadItem<*>> setupScroll(rv: RecyclerView, d: AttachesPreviewViewModel, message: T) {
        // The recycler is reused across messages, so old listeners are removed first. Otherwise
        // several listeners would report offsets for earlier messages.
        rv.clearOnScrollListeners()
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val scrollOffset = recyclerView.computeHorizontalScrollOffset()
                presenter.showAttachMenu(message, scrollOffset)
            }
        })
        // A saved offset is restored only when the strip sits at its start. For example, a saved
        // 120 with current 0 scrolls by 120, while a current offset of 40 leaves the strip as it
        // is. post runs the scroll after the pending layout, when there are items to scroll.
        if (d.scrollOffset > 0 && rv.computeHorizontalScrollOffset() == 0) {
            rv.post {
                rv.scrollBy(d.scrollOffset, 0)
            }
        }
    }

    private fun <T : MailThreadItem<*>> bindPreview(view: View, item: T): AttachesPreviewViewModel {
        val d = presenter.buildPlate(item)
        val rv = view.findViewById<RecyclerView>(R.id.attaches_preview_recycler)
        // With no attachments the recycler is hidden and gets no adapter, layout manager or scroll
        // listener.
        if (d.attaches.isNotEmpty()) {
            val adapter = AttachesAdapter(
                context,
                presenter.getAccount(),
                createClickListener(item),
                d.attaches
            )
            rv.visibility = View.VISIBLE
            // The decoration is added only on the first bind, so rebinding the same recycler does
            // not stack spacing.
            if (rv.itemDecorationCount == 0) {
                rv.addItemDecoration(AttachesPreviewAdapter(rv.context))
            }
            rv.adapter = adapter
            rv.layoutManager = LinearLayoutManager(rv.context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            setupScroll(rv, d, item)
        } else {
            rv.visibility = View.GONE
        }
        return d
    }

    /**
     * The listener captures the message, so each call carries its message id and folder id. A
     * click starts a download and a long click opens the attachment.
     */
    private fun <T : MailThreadItem<*>> createClickListener(message: T) = object : AttachesAdapter.AttachClickListener {

        override fun onAttachClick(item: AttachInformation, position: Int, count: Int) {
            presenter.downloadAttach(message.getMailMessageId(), message.getFolderId(), item, position, count)
        }

        override fun onAttachLongClick(item: AttachInformation, position: Int, count: Int) {
            presenter.openAttach(message.getMailMessageId(), message.getFolderId(), item, position, count)
        }

    }

    /**
     * Value equality over count, messageId and folderId, so two infos for the same message with
     * the same number of attachments compare equal.
     */
    class PlateInfo(val count: Int, override val messageId: String, override val folderId: Long) : MailsListPlatesDelegate.PlateInfo {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other is PlateInfo) {
                return count == other.count && messageId == other.messageId && folderId == other.folderId
            }
            return false
        }

        override fun hashCode(): Int {
            var result = count
            result = 31 * result + (messageId?.hashCode() ?: 0)
            result = 31 * result + folderId.hashCode()
            return result
        }

        override fun toString(): String {
            return "AttachesPreviewPlateInfo(count=$count, messageId=${messageId}, folderId=${folderId})"
        }
    }

    companion object {
        init {
            Log.getLog(AttachesPreviewListPlate::class.java)
        }
    }

}
