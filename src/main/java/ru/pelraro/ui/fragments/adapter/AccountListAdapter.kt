/*
 * Shows mailbox profiles in a horizontal RecyclerView in which index 0 of the backing list is an
 * add-account item, and the list can loop. replaceAccounts rebuilds that list with the add-account
 * item in front. It then either dispatches a DiffUtil result when the size is unchanged, or
 * recomputes the looping flag and refreshes every item. While looping, getItemCount reports
 * Int.MAX_VALUE, and each adapter position is reduced modulo the list size before view-type
 * lookup, binding and account access.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.design.DesignProvider

open class AccountListAdapter constructor(
        context: Context,
        private val designManager: DesignProvider,
        profileItemClickListener: BannerActionCallback<MailboxProfile>,
        val addAccountListener: AddAccountListener
) : AccountsAdapter(context, profileItemClickListener), Countable<ProfileWrapper> {

    /**
     * Avatar edge length in pixels, used only in the looping threshold in replaceAccounts.
     */
    private val avatarSize = context.resources.getDimensionPixelSize(R.dimen.leeloo_account_avatar_size_active)
    /**
     * Changes only in the size-changed branch of replaceAccounts; resetAccounts leaves it as it
     * was.
     */
    var hasInfiniteScroll = false
        private set

    override fun getItemLayoutId() = R.layout.leeloo_account_horizontal_list_item

    /**
     * The list's items, the add-account item first, as one lap of a looped list.
     */
    val allAccounts: List<ProfileWrapper>
        get() = accounts

    override fun count(): Int = accounts.size

    fun hasInfiniteScroll(): Boolean = hasInfiniteScroll

    private fun createAddAccountViewHolder(group: ViewGroup, context: Context): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val itemView = layoutInflater.inflate(R.layout.leeloo_add_account_item, group, false)
        return AddAccountViewHolder(itemView)
    }

    /**
     * Empty override, so this adapter makes no avatar layout-param changes.
     */
    override fun applyAvatarLayoutParams(lpSmall: ViewGroup.LayoutParams?, lpBig: ViewGroup.LayoutParams?,
                                         convertView: ProfileViewHolder) {
    }

    /**
     * The holder is ignored and the position wraps; with 4 items, position 9 gives accounts[1].
     */
    override fun getAccountAt(holder: RecyclerView.ViewHolder, position: Int): ProfileWrapper {
        return accounts[position % accounts.size]
    }

    override fun replaceAccounts(newAccounts: List<ProfileWrapper>, activeLogin: String?, activeLoginPosition: Int) {
        val oldList = this.accounts
        // The first item is always the "add account" button
        val newList = arrayListOf<ProfileWrapper>(ProfileWrapper.empty())
        newList.addAll(newAccounts)
        // Built before activeLogin is overwritten, so it compares the old list and old login
        // against the new list and new login.
        val diffCallback = AccountsDiffCallback(oldList, this.activeLogin, newList, activeLogin)
        this.activeLogin = activeLogin
        super.replaceAccounts(newList)

        // Equal sizes animate item changes without move detection and keep the current looping
        // flag.
        if (diffCallback.hasSameSize()) {
            DiffUtil.calculateDiff(diffCallback, false).dispatchUpdatesTo(this);
        } else {
            // Example: theme enabled, 3 accounts, avatarSize 100: 300 - 150 = 150.0;
            // activeLoginPosition 200 gives 100 by integer division, so looping turns on, while
            // 400 gives 200 and turns it off.
            hasInfiniteScroll = designManager.isThemeEnabled()
                    && (newAccounts.size * avatarSize - avatarSize * 1.5) > (activeLoginPosition / 2)
            notifyDataSetChanged()
        }
    }

    /**
     * Leaves only the add-account item and refreshes the whole list; activeLogin is not changed.
     */
    fun resetAccounts() {
        val list = arrayListOf<ProfileWrapper>(ProfileWrapper.empty())
        super.replaceAccounts(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        if (hasInfiniteScroll)
            return Int.MAX_VALUE
        return super.getItemCount()
    }

    // View type 42 marks the "add account" item
    override fun getItemViewType(position: Int): Int {
        // With 4 items, position 8 maps to index 0 and so to the add-account type; other indices
        // go to the base already reduced.
        val index = position % accounts.size
        return when (index) {
            0 -> 42
            else -> super.getItemViewType(index)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The base binds the wrapped index. The add-account item gets no account data, only the
        // same marker tag under both the login and the name keys.
        if (getItemViewType(position) != 42) {
            super.onBindViewHolder(holder, position % accounts.size)
        } else {
            holder.itemView.setTag(R.id.tag_account_login, "plus_button_tag")
            holder.itemView.setTag(R.id.tag_account_name, "plus_button_tag")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType != 42) {
            super.onCreateViewHolder(parent, viewType)
        } else {
            createAddAccountViewHolder(parent, parent.context)
        }
    }

    /**
     * Inner class, so the click on add_account_container reaches the outer adapter's
     * addAccountListener.
     */
    inner class AddAccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            val view: View = itemView.findViewById<View>(R.id.add_account_container)
            view.setOnClickListener { addAccountListener.onAddAccountClicked() }
        }
    }

    interface AddAccountListener {
        fun onAddAccountClicked()
    }
}
