package ru.pelraro.ui.fragments.adapter.folder2

import android.view.View
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.logic.content.FolderListItem
import ru.pelraro.ui.fragments.adapter.folder.base.BaseHolder

/**
 * A caption row of the folder list; a tap on it goes to the list's header listener.
 */
class HeaderViewHolder(view: View) : BaseHolder<FolderListItem>(view) {

    interface HeaderClickListener : HolderListener {
        fun onHeaderClick(title: String)
    }

    private val titleView: TextView = view.findViewById(R.id.header_title)

    override fun bind(item: FolderListItem) {
        super.bind(item)
        val title = (item as? HeaderItem)?.title ?: ""
        titleView.text = title
        itemView.setOnClickListener { getListener<HeaderClickListener>()?.onHeaderClick(title) }
    }
}
