package ru.pelraro.ui.fragments.adapter.folder2

import android.view.View
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.logic.content.BaseFolder
import ru.pelraro.logic.content.FolderListItem
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.FolderItem
import ru.pelraro.ui.fragments.adapter.folder.base.BaseHolder

/**
 * A folder row: its name indented by its nesting level, its unread count, a lock for a folder with
 * a password, and a menu for the folders that can be cleaned (spam, trash).
 */
class FolderViewHolder(view: View) : BaseHolder<FolderListItem>(view) {

    interface FolderMenuListener : HolderListener {
        fun onFolderClick(folder: BaseFolder)

        fun onMenuClick(folder: BaseFolder)
    }

    /**
     * What every folder row of one list shares: the deepest nesting shown, the number of rows and
     * the id of the active folder.
     */
    class FolderHolderParams(val maxNestingLevel: Int, val itemCount: Int, val activeFolderId: Long) : HolderParams

    private val nameView: TextView = view.findViewById(R.id.folder_name)
    private val countView: TextView = view.findViewById(R.id.folder_count)
    private val menuView: View = view.findViewById(R.id.folder_menu)

    override fun bind(item: FolderListItem) {
        super.bind(item)
        val folder = item as BaseFolder
        val params = getParams<FolderHolderParams>()
        val level = params?.let { minOf(folder.nestingLevel, it.maxNestingLevel) } ?: folder.nestingLevel
        nameView.text = folder.getName(context)
        nameView.setPadding(level * context.resources.getDimensionPixelSize(R.dimen.folder_nesting_indent), 0, 0, 0)
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (folder.isAccessRestricted) R.drawable.ic_folder_locked else 0, 0)
        // The drawer's rows are FolderItems (the folders as the list was built).
        val unread = when (folder) {
            is FolderItem -> folder.unreadMessagesCount
            is MailBoxFolder -> folder.unreadMessagesCount
            else -> 0
        }
        countView.text = unread.toString()
        countView.visibility = if (unread > 0) View.VISIBLE else View.GONE
        // 950 is the spam folder, 500002 the trash.
        val cleanable = folder.id == 950L || folder.id == 500002L
        menuView.visibility = if (cleanable) View.VISIBLE else View.GONE
        itemView.setOnClickListener { getListener<FolderMenuListener>()?.onFolderClick(folder) }
        menuView.setOnClickListener { getListener<FolderMenuListener>()?.onMenuClick(folder) }
    }
}
