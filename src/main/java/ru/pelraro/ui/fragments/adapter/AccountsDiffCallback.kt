package ru.pelraro.ui.fragments.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * Compares two account lists by position: an item is the same when it holds the same login, and
 * unchanged when its counter and whether it is the active one also stay.
 */
class AccountsDiffCallback(
    private val oldList: List<ProfileWrapper>,
    private val oldActiveLogin: String?,
    private val newList: List<ProfileWrapper>,
    private val newActiveLogin: String?
) : DiffUtil.Callback() {

    fun hasSameSize(): Boolean = oldList.size == newList.size

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].login == newList[newItemPosition].login

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old.unreadCounter == new.unreadCounter
                && (old.login == oldActiveLogin) == (new.login == newActiveLogin)
    }
}
