package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile

/**
 * The mailboxes as a list of avatars: each item names its account, shows its unread counter and
 * marks the active one with the big avatar; taps and long taps go to the listener with the
 * item's profile. Subclasses choose the item layout.
 */
open class AccountsAdapter(
    protected val context: Context,
    private val profileItemClickListener: BannerActionCallback<MailboxProfile>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var accounts: List<ProfileWrapper> = emptyList()
        protected set

    var activeLogin: String? = null
        protected set

    private val smallAvatarSize = context.resources.getDimensionPixelSize(R.dimen.account_avatar_size_default)
    private val bigAvatarSize = context.resources.getDimensionPixelSize(R.dimen.leeloo_account_avatar_size_active)

    /**
     * Position of the active account, or -1 when none of the accounts is active.
     */
    val activeAccountIndex: Int
        get() = accounts.indexOfFirst { !it.isEmptyProfile && it.login == activeLogin }

    open fun getItemLayoutId(): Int = R.layout.account_list_item

    open fun replaceAccounts(newAccounts: List<ProfileWrapper>, activeLogin: String?, activeLoginPosition: Int) {
        this.activeLogin = activeLogin
        replaceAccounts(newAccounts)
        notifyDataSetChanged()
    }

    /**
     * Shows the given accounts with the active one marked.
     */
    fun updateAccounts(newAccounts: List<ProfileWrapper>, activeLogin: String?) {
        this.activeLogin = activeLogin
        replaceAccounts(newAccounts)
        notifyDataSetChanged()
    }

    fun replaceAccounts(newAccounts: List<ProfileWrapper>) {
        accounts = ArrayList(newAccounts)
    }

    open fun getAccountAt(holder: RecyclerView.ViewHolder, position: Int): ProfileWrapper = accounts[position]

    /**
     * The active account's avatar takes the big size, the others the small one.
     */
    open fun applyAvatarLayoutParams(lpSmall: ViewGroup.LayoutParams?, lpBig: ViewGroup.LayoutParams?,
                                     convertView: ProfileViewHolder) {
        val params = if (convertView.isActive) lpBig else lpSmall
        if (params != null) {
            convertView.avatar.layoutParams = params
        }
    }

    override fun getItemCount(): Int = accounts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(getItemLayoutId(), parent, false)
        return ProfileViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val account = getAccountAt(holder, position)
        val profileHolder = holder as ProfileViewHolder
        profileHolder.bind(account, account.login != null && account.login == activeLogin)
        val avatarParams = profileHolder.avatar.layoutParams
        applyAvatarLayoutParams(sized(avatarParams, smallAvatarSize), sized(avatarParams, bigAvatarSize), profileHolder)
    }

    private fun sized(params: ViewGroup.LayoutParams?, size: Int): ViewGroup.LayoutParams? {
        return params?.let { ViewGroup.LayoutParams(it).apply { width = size; height = size } }
    }

    inner class ProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.account_avatar)
        private val name: TextView? = itemView.findViewById(R.id.account_name)
        private val counter: TextView? = itemView.findViewById(R.id.account_counter)
        var isActive = false
            private set
        private var profile: MailboxProfile? = null

        init {
            itemView.setOnClickListener { view -> profile?.let { profileItemClickListener.onItemClicked(it, view) } }
            itemView.setOnLongClickListener { view ->
                profile?.let { profileItemClickListener.onItemLongClicked(it, view) }
                profile != null
            }
        }

        fun bind(account: ProfileWrapper, active: Boolean) {
            profile = account.profile
            isActive = active
            itemView.isSelected = active
            itemView.setTag(R.id.tag_account_login, account.login)
            itemView.setTag(R.id.tag_account_name, account.login)
            avatar.contentDescription = account.login
            name?.text = account.login
            counter?.let {
                it.text = account.unreadCounter.toString()
                it.visibility = if (account.unreadCounter > 0) View.VISIBLE else View.GONE
            }
        }
    }
}
