package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.pelraro.analytics.MailAppDependencies

/**
 * The account drawer's statistics: opened (collapsed, showing the accounts), expanded (showing the
 * options too), and a tap on an account with the state the drawer was in.
 */
class AccountsAnalytics(private val context: Context) {

    fun onCollapsed() {
        MailAppDependencies.analytics(context).onAccountDrawerOpened()
    }

    fun onExpanded() {
        MailAppDependencies.analytics(context).onAccountDrawerExpanded()
    }

    fun trackAccountClick(sheetState: Int) {
        val state = if (sheetState == BottomSheetBehavior.STATE_EXPANDED) "expanded" else "collapsed"
        MailAppDependencies.analytics(context).onAccountDrawerAvatarClick(state)
    }
}
