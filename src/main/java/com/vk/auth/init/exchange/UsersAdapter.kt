/*
 * Keeps its own copy of the users and the selected index. The selection ring is drawn only outside
 * configuring mode, and only when there are at least two users. In normal mode a click moves the
 * selection here, redraws the old and new rows and reports through onSelect. In configuring mode a
 * click goes to onRemove, and the rows change only when setUsers is called again. Each row is
 * built in code: a vertical LinearLayout with the avatar control above the name.
 */
package com.vk.auth.init.exchange

import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.common.R
import com.vk.auth.main.AuthUiManager
import com.vk.auth.ui.AuthExchangeUserControlView
import com.vk.auth.utils.AuthUtils
import com.vk.palette.VkThemeHelperBase

/**
 * The users of the exchange login screen, the selected one ringed. A click selects a user, or,
 * while the list is being configured, asks to remove them; a locked list takes no clicks.
 */
class UsersAdapter(
    private val authUiManager: AuthUiManager,
    private val onSelect: (List<UserItem>, Int) -> Unit,
    private val onRemove: (List<UserItem>, Int) -> Unit
) : RecyclerView.Adapter<UsersAdapter.UserViewHolder>() {

    /**
     * A private copy, so later changes to the caller's list do not reach the rows until setUsers
     * is called.
     */
    private val users = ArrayList<UserItem>()
    private var selected = 0
    private var configuring = false
    private var locked = false

    fun setUsers(users: List<UserItem>, selectedIndex: Int) {
        this.users.clear()
        this.users.addAll(users)
        // The index is not checked against the list size. An index past the end simply rings no
        // row.
        selected = selectedIndex
        notifyDataSetChanged()
    }

    fun updateUser(user: UserItem) {
        val index = users.indexOfFirst { it.userId == user.userId }
        // A user not in the list is ignored.
        if (index == -1) return
        users[index] = user
        notifyItemChanged(index)
    }

    fun setConfiguring(configuring: Boolean) {
        this.configuring = configuring
        // Every row changes, both the ring and the removal icon, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    fun setLocked(locked: Boolean) {
        // No redraw is needed, because locking only makes onClick return early.
        this.locked = locked
    }

    override fun getItemCount() = users.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = UserViewHolder(parent)

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        // For example, with three users and selected 1, row 1 is ringed. With a single user, or
        // while configuring, no row is ringed.
        holder.bind(users[position], position == selected && !configuring && users.size > 1)
    }

    inner class UserViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LinearLayout(parent.context)) {

        private val controlView = AuthExchangeUserControlView(parent.context)
        private val nameView = TextView(parent.context)
        private val avatarController = authUiManager.createAvatarImageViewController(parent.context, R.drawable.vk_user_placeholder_icon_64)

        init {
            (itemView as LinearLayout).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                addView(controlView)
                addView(nameView)
            }
            controlView.setBorderSelectionColor(VkThemeHelperBase.resolveColor(parent.context, R.attr.vk_accent))
            controlView.setAvatarView(avatarController.imageView, AuthUtils.dp(0.5f), 0)
            itemView.setOnClickListener { onClick(adapterPosition) }
        }

        private fun onClick(position: Int) {
            // adapterPosition is NO_POSITION when the row is no longer tied to an item, such as
            // just after a data change, so that click is dropped.
            if (locked || position == RecyclerView.NO_POSITION) return
            if (configuring) {
                onRemove(users, position)
            } else {
                val previous = selected
                selected = position
                // The previous row is redrawn too, so its ring goes away.
                notifyItemChanged(previous)
                notifyItemChanged(position)
                onSelect(users, position)
            }
        }

        fun bind(user: UserItem, isSelected: Boolean) {
            avatarController.load(user.avatar?.let { Uri.parse(it) })
            nameView.text = user.name
            controlView.setSelectionVisible(isSelected)
            controlView.selectedIcon.visibility = if (configuring) View.VISIBLE else View.GONE
        }
    }
}
