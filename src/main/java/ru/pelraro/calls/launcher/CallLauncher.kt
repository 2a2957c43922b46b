package ru.pelraro.calls.launcher

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.webview.AuthorizedWebViewActivity

/**
 * Opens the calls web service (calls_url) in the authorized web view of the active account: its
 * start page, or a call to one contact, named by the email, name and the place it was started from.
 */
object CallLauncher {

    @JvmStatic
    fun launch(context: Context) = open(context)

    @JvmStatic
    fun open(context: Context) {
        context.startActivity(createIntent(context, context.getString(R.string.calls_url)))
    }

    @JvmStatic
    fun startCall(context: Context, email: String, name: String?, source: String, lastSeen: String?, client: String?) =
        call(context, email, name, source, lastSeen, client, false)

    /**
     * lastSeen, client and canOpenProfile travel with the call page's address only when given.
     */
    @JvmStatic
    fun call(context: Context, email: String, name: String?, source: String, lastSeen: String?, client: String?,
             canOpenProfile: Boolean) {
        val uri = Uri.parse(context.getString(R.string.calls_url)).buildUpon()
            .appendQueryParameter("email", email)
            .appendQueryParameter("source", source)
        name?.let { uri.appendQueryParameter("name", it) }
        lastSeen?.let { uri.appendQueryParameter("last_seen", it) }
        client?.let { uri.appendQueryParameter("client", it) }
        if (canOpenProfile) uri.appendQueryParameter("profile", "1")
        MailAppDependencies.analytics(context).requestMakeCall()
        context.startActivity(createIntent(context, uri.build().toString()))
    }

    /**
     * Started from the application context too (the account drawer's video calls row), so outside
     * an activity the screen opens in a new task.
     */
    private fun createIntent(context: Context, url: String): Intent =
        Intent(context, AuthorizedWebViewActivity::class.java)
            .putExtra("extra_url", url)
            .putExtra("account_login", CommonDataManager.from(context).activeLogin)
            .apply { if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
}
