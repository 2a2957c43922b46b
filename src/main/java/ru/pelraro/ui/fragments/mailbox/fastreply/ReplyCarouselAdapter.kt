/*
 * Supplies a horizontal list of reply strings, with an optional toggle item at position 0. The
 * item count is the reply count, plus one when the toggle is enabled and there is at least one
 * reply. View type 0 builds a toggle holder and type 1 a reply holder. Reply holders subtract the
 * toggle offset to turn an adapter position into a list index. Both holder kinds forward their
 * clicks to the ReplyListener.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

internal class ReplyCarouselAdapter(private val context: Context,
                           private val toggleEnabled: Boolean,
                           val listener: ReplyListener) : RecyclerView.Adapter<ReplyCarouselAdapter.ReplyViewHolder>() {

    /**
     * The caller replaces the list and must call notifyDataSetChanged itself.
     */
    var replies: List<String> = listOf()

    // The toggle item is shown only together with replies
    private val calculatedItemCount: Int
        get() = replies.size + if (!replies.isEmpty() && toggleEnabled) 1 else 0

    abstract class ReplyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        abstract fun bind(position: Int)

    }

    /**
     * The position is ignored, and each bind only sets the click listener.
     */
    private class ToggleViewHolder(inflater: LayoutInflater, parent: ViewGroup, private val listener: ReplyListener) : ReplyViewHolder(inflater.inflate(R.layout.fast_reply_toggle, parent, false)) {

        override fun bind(position: Int) {
            itemView.setOnClickListener { listener.onToggleClicked() }
        }

    }

    private class ReplyItemViewHolder(inflater: LayoutInflater,
                                      parent: ViewGroup,
                                      private val adapter: ReplyCarouselAdapter,
                                      private val listener: ReplyListener)
        : ReplyViewHolder(inflater.inflate(R.layout.fast_reply_item, parent, false)) {

        override fun bind(position: Int) {
            // Position 0 holds the toggle item when it is enabled
            val offset = if (adapter.toggleEnabled) 1 else 0
            // With the toggle on, positions 1 to 3 map to indices 0 to 2.
            val reply = adapter.replies[position - offset]
            (itemView as TextView).text = reply
            itemView.setOnClickListener { listener.onReplyClicked(reply) }
        }

    }

    override fun onBindViewHolder(holder: ReplyViewHolder, position: Int) = holder.bind(position)

    /**
     * Type 0 comes from getItemViewType only for position 0 with the toggle enabled.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReplyViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == 0) {
            ToggleViewHolder(inflater, parent, listener)
        } else {
            ReplyItemViewHolder(inflater, parent, this, listener)
        }
    }

    /**
     * Three replies with the toggle on give 4 items, and no replies give 0 items even with the
     * toggle on.
     */
    override fun getItemCount(): Int = calculatedItemCount

    override fun getItemViewType(position: Int): Int = if (position == 0 && toggleEnabled) 0 else 1

    /**
     * FastReplyController implements this to receive the carousel's taps.
     */
    interface ReplyListener {

        fun onReplyClicked(reply: String)

        fun onToggleClicked()

    }

}
