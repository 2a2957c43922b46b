/*
 * Handles the broadcasts sent by the custom tab's share button and menu items. The page URL
 * arrives as intent data. Depending on the action, the receiver opens the link in another app,
 * copies it to the clipboard, or shares it, and then notifies every action listener registered in
 * CustomTabHub. A broadcast with no data, no action, or an unknown action is ignored.
 */
package ru.pelraro.webcomponent.chrometabs

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import ru.pelraro.webui.StringIds

class CustomTabBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val url = intent.dataString ?: return
        val action = intent.action ?: return
        when (action) {
            "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_open" -> openLink(context, url)
            "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_copy" -> copyLink(context, context.getString(StringIds.actionCopyLink), url)
            "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_share" -> shareLink(context, url)
        }
    }

    private fun copyLink(context: Context, label: String, url: String) {
        // The clip's label is the localized copy-link text and its only item is the URL.
        val clipData = ClipData(label, arrayOf("text/plain"), ClipData.Item(url))
        getClipboard(context).setPrimaryClip(clipData)
        showToast(context, StringIds.linkCopied)
        CustomTabHub.getActionListeners().forEach { it.onCopy() }
    }

    private fun getClipboard(context: Context): ClipboardManager {
        return context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    private fun openLink(context: Context, url: String) {
        val openIntent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }
        // A receiver's context is not an activity, so the chooser needs FLAG_ACTIVITY_NEW_TASK to
        // start from here.
        context.startActivity(
                Intent.createChooser(openIntent, context.getString(StringIds.actionOpen)).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
        )
        CustomTabHub.getActionListeners().forEach { it.onOpen() }
    }

    private fun shareLink(context: Context, url: String) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url)
        }
        context.startActivity(
                Intent.createChooser(shareIntent, "Share").apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
        )
        // Listeners are told as soon as the chooser is started, not when the user picks a target.
        CustomTabHub.getActionListeners().forEach { it.onShare() }
    }

    private fun showToast(context: Context, stringId: Int) {
        Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show()
    }
}
