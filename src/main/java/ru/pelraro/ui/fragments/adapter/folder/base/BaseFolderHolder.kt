/*
 * Binds a folder row. It sets the view's folder tag, indents the icon by nesting level, shows the
 * folder icon and name, and sends clicks to the registered FolderClickListener. The nesting cap
 * comes from FolderParams that the adapter supplies, and the holder keeps the last value it
 * received across binds.
 */
package ru.pelraro.ui.fragments.adapter.folder.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.logic.content.BaseFolder
import ru.pelraro.ui.fragments.adapter.folder.applyFolderTag
import ru.pelraro.ui.fragments.adapter.folder.base.BaseHolder.HolderListener
import ru.pelraro.ui.fragments.adapter.folder.base.BaseHolder.HolderParams
import ru.pelraro.ui.fragments.adapter.folder.getFolderIcon
import ru.pelraro.ui.fragments.adapter.folder.getFolderPadding
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "BaseFoldersHolder", logLevel = Level.V)
abstract class BaseFolderHolder<T : BaseFolder>(itemView: View) : BaseHolder<T>(itemView) {

    private val iconView: ImageView = itemView.findViewById(R.id.left_icon)
    private val titleView: TextView = itemView.findViewById(R.id.text)
    /**
     * Passed to getFolderPadding as maxLevel. It stays 1 until a FolderParams with a non-null
     * padding arrives.
     */
    private var padding: Int = 1

    fun interface FolderClickListener : HolderListener {
        fun onFolderClick(folder: BaseFolder)
    }

    abstract class FolderParams(open val padding: Int?) : HolderParams

    override fun bind(item: T) {
        applyFolderTag(item, itemView)

        // A null params object or null padding leaves the previous cap in place; it does not reset
        // it.
        getParams<FolderParams>()?.padding?.let { padding = it }
        log.v("Folder set. Name:${item.name}, isSubfolder: ${item.isSubFolder}")
        val paddingSize = getFolderPadding(itemView.resources, padding, item.nestingLevel)
        iconView.setPadding(paddingSize, 0, 0, 0)
        iconView.setImageResource(getFolderIcon(item))
        titleView.text = item.getName(context)
        // The listener is looked up when the click happens, so a listener changed after binding is
        // still the one called.
        itemView.setOnClickListener {
            getListener<FolderClickListener>()?.onFolderClick(item)
        }
    }

    companion object {
        private val log = Log.getLog(BaseFolderHolder::class.java)
    }
}
