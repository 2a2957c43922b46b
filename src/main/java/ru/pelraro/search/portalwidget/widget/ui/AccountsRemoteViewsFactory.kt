/*
 * Supplies the rows of the widget's accounts list. Each data set change reloads the accounts from
 * the widget repository, and each row is filled by bindAccountView. That binding sits in the
 * companion and takes a MailAccountView: LIST_ITEM also sets the name and the click, while
 * SINGLE_ACCOUNT sets only the unread badge.
 */
package ru.pelraro.search.portalwidget.widget.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import ru.pelraro.portalwidget.host.MailAccountData
import ru.pelraro.portalwidget.host.R
import ru.pelraro.search.portalwidget.util.PortalDependencies
import ru.pelraro.search.portalwidget.widget.PortalWidgetActionsReceiver

/**
 * Rows of the widget's accounts list, read from the widget repository.
 */
internal class AccountsRemoteViewsFactory(private val context: Context) : RemoteViewsService.RemoteViewsFactory {

    /**
     * Empty until the first onDataSetChanged, so getCount is 0 before then and again after
     * onDestroy.
     */
    private var accounts: List<MailAccountData> = emptyList()

    override fun onCreate() {}

    override fun onDataSetChanged() {
        accounts = PortalDependencies.getDataRepository(context).getAccounts()
    }

    override fun onDestroy() {
        accounts = emptyList()
    }

    override fun getCount(): Int = accounts.size

    override fun getViewAt(position: Int): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.portal_widget_account_item)
        // Position and the total count go into the row's fill-in intent, so a click tells which
        // row of how many accounts was tapped.
        bindAccountView(views, context, accounts[position], position, MailAccountView.LIST_ITEM, accounts.size)
        return views
    }

    /**
     * Null lets the host show its default loading row.
     */
    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    /**
     * Ids are only positions and are declared not stable, because after a reload the same id may
     * belong to another account.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = false

    companion object {

        /**
         * Unread count for both kinds; a list row also shows its name and fills in the click of
         * the list's template.
         */
        fun bindAccountView(
            views: RemoteViews,
            context: Context,
            account: MailAccountData,
            position: Int,
            accountView: MailAccountView,
            accountsCount: Int
        ) {
            views.setTextViewText(R.id.account_unread, account.unreadCount.toString())
            // A zero count hides the badge but still sets its text: unreadCount 0 sets "0" and
            // GONE.
            views.setViewVisibility(R.id.account_unread, if (account.unreadCount > 0) View.VISIBLE else View.GONE)
            if (accountView == MailAccountView.LIST_ITEM) {
                views.setTextViewText(R.id.account_name, account.fullName)
                val fillIn = Intent()
                PortalWidgetActionsReceiver.ActionIntents.fillAccountExtras(
                    fillIn, account.login, accountsCount, account.unreadCount, position)
                views.setOnClickFillInIntent(R.id.account_item, fillIn)
            }
        }
    }
}
