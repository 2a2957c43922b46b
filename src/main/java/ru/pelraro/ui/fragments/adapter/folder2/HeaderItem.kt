package ru.pelraro.ui.fragments.adapter.folder2

import ru.pelraro.logic.content.EnumHolderType
import ru.pelraro.logic.content.FolderListItem

/**
 * A caption row of the folder list (the account's address, a group of folders).
 */
data class HeaderItem(val title: String) : FolderListItem {

    override fun getHolderId(): Long = title.hashCode().toLong()

    override fun getType(): EnumHolderType = EnumHolderType.HEADER
}
