/*
 * Builds view holders for the folder list by holder type. It inflates a header, folder row or
 * footer layout, and it wraps the footer view that the adapter supplies. Before making a folder
 * holder, it records folder parameters on the adapter. The adapter hands those parameters to each
 * holder when it binds, so the factory must be used through that adapter.
 */
package ru.pelraro.ui.fragments.adapter.folder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.logic.content.EnumHolderType
import ru.pelraro.ui.fragments.adapter.folder.base.BaseFolderAdapter
import ru.pelraro.ui.fragments.adapter.folder2.EmptyViewHolder
import ru.pelraro.ui.fragments.adapter.folder2.FolderViewHolder
import ru.pelraro.ui.fragments.adapter.folder2.HeaderViewHolder

class FolderHolderFactory(
    private val context: Context,
    private val adapter: BaseFolderAdapter<*, *>
) {

    /**
     * With a null parent, the layout_* attributes on the layout's root are not applied to the
     * inflated view.
     */
    private fun inflateLayout(layoutRes: Int): View =
        LayoutInflater.from(context).inflate(layoutRes, null, false)

    private fun createFolderViewHolder(): RecyclerView.ViewHolder {
        // Params are stored on the adapter, not the holder; itemCount and activeFolderId are read
        // when the holder is created, not when it is bound.
        adapter.setHolderParams(
            EnumHolderType.FOLDER,
            FolderViewHolder.FolderHolderParams(
                adapter.configuration.maxFolderNestingLevel,
                adapter.itemCount,
                adapter.dataManager.activeFolderId
            )
        )
        return FolderViewHolder(inflateLayout(R.layout.leeloo_folder_list_item))
    }

    /**
     * The footer is the view the adapter holds and is not inflated. Requesting a footer holder
     * while the adapter has no footer view throws.
     */
    private fun createFooterViewHolder(view: View?): RecyclerView.ViewHolder =
        if (view != null)
            EmptyViewHolder(view)
        else throw IllegalArgumentException("Footer View can't be null")

    fun createViewHolder(viewType: Int, footerView: View?): RecyclerView.ViewHolder {
        // Only the FOLDER branch records parameters. The fallback branch builds the same folder
        // holder without updating them, so it relies on whatever FOLDER parameters were stored
        // last.
        return when (EnumHolderType.from(viewType)) {
            EnumHolderType.HEADER -> HeaderViewHolder(inflateLayout(R.layout.folders_drawers_header))
            EnumHolderType.FOLDER -> createFolderViewHolder()
            EnumHolderType.FOOTER -> createFooterViewHolder(footerView)
            else -> FolderViewHolder(inflateLayout(R.layout.leeloo_folder_list_item))
        }
    }
}
