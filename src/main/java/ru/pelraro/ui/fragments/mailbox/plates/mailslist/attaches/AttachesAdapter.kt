/*
 * Feeds attachment previews of one message to a RecyclerView, binding each item through one
 * AttachItemBinder that is tied to the account's image loader. Holders clip their view to a
 * rounded rectangle. Clicks and long clicks are turned into listener calls that carry the item,
 * its position and the list size. The listener and the items can both be replaced later, so one
 * adapter can be reused for another message.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import android.content.Context
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.imageloader.ImageLoader2
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.ui.fragments.adapter.AttachItemBinder
import ru.pelraro.ui.fragments.adapter.AttachItemBinder.AttachHolder
import ru.pelraro.ui.fragments.adapter.AttachLocation
import ru.pelraro.utils.Locator
import ru.pelraro.utils.withNonNull2 as withNonNull

class AttachesAdapter(
    private val context: Context,
    account: String,
    var onClickListener: AttachClickListener,
    private var items: List<AttachInformation?>
) : RecyclerView.Adapter<AttachHolder>() {

    /**
     * Created once per adapter, so every holder loads images through the same account's loader.
     */
    private val binder = AttachItemBinder(
        context,
        Locator.from(context).locate(ImageLoader2::class.java).getImageLoader(account),
        AttachLocation.MAILS_LIST
    )

    override fun onBindViewHolder(holder: AttachHolder, position: Int) {
        // getOrNull hands null to the binder for a null entry or an index outside the list,
        // instead of throwing.
        binder.bind(holder, items.getOrNull(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.attach_item, parent, false)
        val cornerRadius = context.resources.getDimension(R.dimen.attach_item_on_mails_list_radius)
        val holder = PreviewHolder(view, cornerRadius)
        holder.internalContainer.setOnClickListener {
            // The position is read when the click happens, not when the holder is created, so it
            // follows rebinding. A holder that is not bound reports -1, getOrNull returns null,
            // and no listener call is made.
            val position = holder.adapterPosition
            items.getOrNull(position)?.let { onClickListener.onAttachClick(it, position, items.size) }
        }
        holder.internalContainer.setOnLongClickListener {
            val position = holder.adapterPosition
            items.getOrNull(position)?.let { onClickListener.onAttachLongClick(it, position, items.size) }
            // Returning true reports the long click as consumed, so the view does not also treat
            // the press as an ordinary click.
            true
        }
        // Runs once per holder, at creation, before any bind.
        holder.thumbnailView.prepare()
        return holder
    }

    override fun getItemCount(): Int = items.size

    /**
     * The list is copied, so later changes to the caller's list do not reach the adapter until
     * setItems is called again. notifyDataSetChanged then rebinds every visible row.
     */
    fun setItems(items: List<AttachInformation?>) {
        this.items = ArrayList(items)
        notifyDataSetChanged()
    }

    /**
     * cornerRadius comes from the attach_item_on_mails_list_radius dimension and is applied
     * through the outline set up in init.
     */
    class PreviewHolder(containerView: View, private val cornerRadius: Float) : AttachHolder(containerView) {

        init {
            containerView.clipToOutline = true
            containerView.outlineProvider = RoundOutlineProvider()
        }

        inner class RoundOutlineProvider : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                withNonNull(view, outline) { v: View, o: Outline ->
                    o.setRoundRect(0, 0, v.measuredWidth, v.measuredHeight, cornerRadius)
                }
            }
        }

    }

    interface AttachClickListener {
        fun onAttachClick(item: AttachInformation, position: Int, count: Int)
        fun onAttachLongClick(item: AttachInformation, position: Int, count: Int)
    }

}
