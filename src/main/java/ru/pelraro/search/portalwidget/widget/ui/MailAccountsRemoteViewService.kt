package ru.pelraro.search.portalwidget.widget.ui

import android.content.Intent
import android.widget.RemoteViewsService

/**
 * Serves the rows of the widget's accounts list.
 */
class MailAccountsRemoteViewService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory =
        AccountsRemoteViewsFactory(applicationContext)
}
