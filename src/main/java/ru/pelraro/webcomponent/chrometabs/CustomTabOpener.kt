/*
 * Opens one URL either in a custom tab or as a plain VIEW intent. The choice comes from an
 * explicit open mode or, if none was set, from CustomTabHub.intentFactory. Callers chain setFlags
 * and setOpenMode, then call open, and the flags are added to whichever intent is launched. The
 * custom-tab path builds a styled tab whose share, copy and open actions go through
 * CustomTabBroadcastReceiver. It switches to the browser path when no package is found to host the
 * tab. Failures are not thrown but reported to the hub's error processors.
 */
package ru.pelraro.webcomponent.chrometabs

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import androidx.annotation.ColorRes
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import ru.pelraro.webui.AnimIds
import ru.pelraro.webui.ColorIds
import ru.pelraro.webui.DimenIds
import ru.pelraro.webui.DrawableIds
import ru.pelraro.webui.StringIds
import ru.pelraro.webui.intents.IntentResolver

class CustomTabOpener(private val url: String) {

    private lateinit var openMode: OpenMode

    /**
     * The action strings used below must equal those that CustomTabBroadcastReceiver matches, or
     * taps on the tab's button and menu items do nothing.
     */
    private fun configureBuilder(builder: CustomTabsIntent.Builder, context: Context) {
        val toolbarColor = buildColorParams(context, ColorIds.toolbar)
        builder.setDefaultColorSchemeParams(toolbarColor)
        builder.setShowTitle(true)

        val shareIcon = createShareIcon(context)

        builder.setActionButton(shareIcon, context.getString(StringIds.shareTitle), createActionIntent(context, "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_share"))
        builder.addMenuItem(context.getString(StringIds.actionCopyLink), createActionIntent(context, "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_copy"))
        builder.addMenuItem(context.getString(StringIds.actionOpen), createActionIntent(context, "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.action_open"))
        builder.setCloseButtonIcon(BitmapFactory.decodeResource(context.resources, DrawableIds.close))
        builder.setStartAnimations(context, AnimIds.openEnter, AnimIds.openExit)
        builder.setExitAnimations(context, AnimIds.closeEnter, AnimIds.closeExit)
    }

    /**
     * The three intents differ only in their action, which is enough for the system to keep three
     * separate PendingIntents. The tab adds the current page URL as intent data, and the receiver
     * relies on it.
     */
    private fun createActionIntent(context: Context, action: String): PendingIntent {
        val intent = Intent(context.applicationContext, CustomTabBroadcastReceiver::class.java)
        intent.action = action
        intent.`package` = context.packageName
        return PendingIntent.getBroadcast(context.applicationContext, 0, intent, 0)
    }

    private fun notifyError(context: Context, uri: Uri, mode: OpenMode, e: Throwable) {
        CustomTabHub.getErrorProcessors().forEach {
            it.onError(context, uri, mode, e)
        }
    }

    /**
     * This only reports the failure, tagged OpenMode.BROWSER, to the hub's error processors. No
     * other attempt to open the link is made here.
     */
    private fun fallbackToBrowser(context: Context, uri: Uri, ex: Throwable) {
        notifyError(context, uri, OpenMode.BROWSER, ex)
    }

    private fun buildColorParams(context: Context, @ColorRes colorId: Int): CustomTabColorSchemeParams {
        return CustomTabColorSchemeParams.Builder()
                .setToolbarColor(ContextCompat.getColor(context, colorId))
                .build()
    }

    // Renders the share drawable into a bitmap for the toolbar action button
    private fun createShareIcon(context: Context): Bitmap {
        // The bitmap is square, sized by the buttonSize dimension, and starts transparent. If the
        // share drawable cannot be loaded, it is returned blank.
        val buttonSize = context.resources.getDimensionPixelSize(DimenIds.buttonSize)
        val btn = Bitmap.createBitmap(buttonSize, buttonSize, Bitmap.Config.ARGB_8888)
        val dc = Canvas(btn)
        val res = context.getDrawable(DrawableIds.share)
        res?.run {
            state = intArrayOf(android.R.attr.state_window_focused, android.R.attr.state_enabled)
            setBounds(0, 0, dc.width, dc.height)
            draw(dc)
        }
        return btn
    }

    /**
     * If no activity resolves the VIEW intent, the failure is reported and startActivity is
     * skipped. An exception from startActivity is caught and reported in the same way.
     */
    private fun openInBrowser(context: Context, uri: Uri) {
        val browseIntent = Intent(Intent.ACTION_VIEW).apply {
            data = uri
            addFlags(this@CustomTabOpener.flags)
        }
        if (IntentResolver.resolveActivity(context, browseIntent) == null) {
            fallbackToBrowser(context, uri, IllegalStateException("No browser to open link"))
            return
        }

        try {
            context.startActivity(browseIntent)
        } catch (e: Throwable) {
            fallbackToBrowser(context, uri, e)
        }

    }

    /**
     * Flags added to the launched intent, with 0 meaning none. CustomTabUrlOpener passes
     * FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the context is not an activity.
     */
    private var flags: Int = 0

    private fun openCustomTab(context: Context) {
        val builder = CustomTabsIntent.Builder()
        configureBuilder(builder, context)

        val tabIntent = builder.build()

        val uri = Uri.parse(url)

        // A separate intent for the same URI is used to find which installed package should host
        // the tab. When none is found, the link goes to the browser path and the tab built above
        // is dropped.
        val customTabIntentFactory = CustomTabHelper.DefaultIntentFactory.getInstance(uri)
        val customTabIntent = customTabIntentFactory.makeIntent()
        val preferredPackage = CustomTabHelper.getPreferredPackage(context, customTabIntent)
        if (preferredPackage == null) {
            openInBrowser(context, uri)
            return
        }

        with(tabIntent.intent) {
            `package` = preferredPackage
            addFlags(this@CustomTabOpener.flags)
        }

        // A launch failure here is only reported with CUSTOM_TAB. Unlike a missing package, it
        // does not lead to the browser path.
        try {
            tabIntent.launchUrl(context, uri)
        } catch (e: Exception) {
            notifyError(context, uri, OpenMode.CUSTOM_TAB, e)
        }

    }

    fun setFlags(flags: Int): CustomTabOpener {
        this.flags = flags
        return this
    }

    fun setOpenMode(openMode: OpenMode): CustomTabOpener {
        this.openMode = openMode
        return this
    }

    fun open(context: Context) {
        // Without an explicit mode the globally configured factory decides
        if(!::openMode.isInitialized)
            openMode = CustomTabHub.intentFactory.create()

        // Any other OpenMode value opens nothing and reports nothing.
        when (openMode) {
            OpenMode.CUSTOM_TAB -> openCustomTab(context)
            OpenMode.BROWSER -> openInBrowser(context, Uri.parse(url))
            else -> {}
        }
    }


}
