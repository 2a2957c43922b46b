package ru.pelraro.ui.fragments.adapter.folder2

import android.view.View
import ru.pelraro.logic.content.FolderListItem
import ru.pelraro.ui.fragments.adapter.folder.base.BaseHolder

/**
 * The footer row of the folder list: a view of the screen's own, bound to nothing.
 */
class EmptyViewHolder(view: View) : BaseHolder<FolderListItem>(view)
