package ru.pelraro.ui.fragments.adapter

import com.my.mail.R

/**
 * The quick action icons of the mail list rows, from the app's action drawables.
 */
class BannerSurface : ReadEmailSurface {
    override fun replyIcon() = R.drawable.ic_action_reply_small
    override fun forwardIcon() = R.drawable.ic_action_forward_small
    override fun spamIcon() = R.drawable.leeloo_ic_action_spam
    override fun notSpamIcon() = R.drawable.leeloo_ic_folder_spam
    override fun deleteIcon() = R.drawable.leeloo_ic_action_delete
    override fun flagIcon() = R.drawable.leeloo_ic_action_flag
    override fun unreadIcon() = R.drawable.ic_action_mark_unread
}
