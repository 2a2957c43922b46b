/*
 * Builds and pins home-screen shortcuts for web apps through the platform shortcut API. Shortcut
 * ids have the form web_app_<appId>: createDialogWidget writes them and isShortcutExists parses
 * them back. The icon size and circular icon prepared here feed the ShortcutInfo that
 * createDialogWidget turns into a pin request.
 */
package com.vk.superapp.browser.internal.ui.shortcats

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.vk.superapp.api.dto.app.WebApiApplication

@SuppressLint("NewApi")
internal object ShortcutHelper {

    /**
     * Below API 25 this uses the launcher's large icon size; otherwise it takes the larger of the
     * shortcut manager's maximum icon width and height, so 176x192 gives 192.
     */
    fun getWidgetIconSize(context: Context) = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).launcherLargeIconSize
    } else {
        val shortcutManager = context.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager
        shortcutManager.run { maxOf(iconMaxWidth, iconMaxHeight) }
    }

    /**
     * True for any id that contains web_app anywhere, not only as a prefix.
     */
    @JvmStatic
    fun isWebAppShortcut(id: String) = "web_app" in id

    fun createDialogWidget(context: Context, webAppShortcut: ShortcutInfo) {
        val app = webAppShortcut.app
        val id = "web_app_${app.id}"
        val uri = Uri.parse("https://apps.example/app${app.id}")
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            setPackage(context.packageName)
            // Starts the web app in a new task when the launcher fires the shortcut.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("ref", "home_screen")
        }
        val info = ShortcutInfoCompat.Builder(context, id)
            .setShortLabel(app.title)
            .setLongLabel(app.title)
            .setIcon(IconCompat.createWithBitmap(webAppShortcut.icon))
            .setIntent(intent)
            .build()

        val callbackIntent = Intent(context, ShortcutSuccessReceiver::class.java).apply {
            setPackage(context.applicationContext.packageName)
        }
        // With request code 1 and FLAG_UPDATE_CURRENT, every pin request reuses the same
        // PendingIntent for the success broadcast.
        val successCallback = PendingIntent.getBroadcast(context, 1, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        ShortcutManagerCompat.requestPinShortcut(context, info, successCallback.intentSender)
    }

    fun createShortCutInfo(bitmapIcon: Bitmap, app: WebApiApplication): ShortcutInfo {
        // Falls back to the original bitmap when circle cropping returns null.
        val circleIcon = BitmapUtils.makeCircleBitmap(bitmapIcon) ?: bitmapIcon
        return ShortcutInfo(app, circleIcon)
    }

    fun isShortcutExists(context: Context, id: Long): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return false
        }

        val shortcutManager = context.getSystemService(ShortcutManager::class.java) ?: return false
        // Web app shortcut ids have the form "web_app_<appId>"
        return shortcutManager.pinnedShortcuts.any {
            // For web_app_42 the split yields an empty string and 42, so index 1 parses to 42; ids
            // with no number there never match.
            ShortcutHelper.isWebAppShortcut(it.id) && it.id.split("web_app_").getOrNull(1)?.toLongOrNull() == id
        }
    }
}
