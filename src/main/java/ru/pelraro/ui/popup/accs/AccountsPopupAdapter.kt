/*
 * Reuses the shared accounts adapter and changes only the row layout to the popup variant; item
 * clicks go to the callback passed in.
 */
package ru.pelraro.ui.popup.accs

import android.content.Context

import com.my.mail.R

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.ui.fragments.adapter.AccountsAdapter
import ru.pelraro.ui.fragments.adapter.BannerActionCallback

/**
 * Shows the list of available mailboxes in the accounts popup
 */
class AccountsPopupAdapter(context: Context, profileItemClickListener: BannerActionCallback<MailboxProfile>) : AccountsAdapter(context, profileItemClickListener) {

    override fun getItemLayoutId(): Int {
        return R.layout.popup_account_list_item
    }
}
