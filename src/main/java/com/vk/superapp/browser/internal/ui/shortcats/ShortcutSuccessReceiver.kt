package com.vk.superapp.browser.internal.ui.shortcats

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.vk.superapp.browser.R

/**
 * Told by the launcher that a mini app shortcut was pinned; lets the user know.
 */
class ShortcutSuccessReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        Toast.makeText(context, R.string.vk_apps_shortcut_added, Toast.LENGTH_SHORT).show()
    }
}
