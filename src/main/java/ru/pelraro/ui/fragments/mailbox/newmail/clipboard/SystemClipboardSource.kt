/*
 * Adapts the Android clipboard to ClipboardItemProvider: getItem wraps the current primary clip,
 * if there is one, in a ClipDataItem that exposes its first non-blank text and the clip
 * description's timestamp.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

class SystemClipboardSource(context: Context) : ClipboardItemProvider {

    /**
     * Null when the service lookup returns null, and then getItem always returns null.
     */
    private val clipboardManager: ClipboardManager? =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

    override fun getItem(): ClipboardItem? {
        // The clip is read again on each call, so the item matches the clipboard at that moment.
        val primaryClip: ClipData? = clipboardManager?.primaryClip
        return if (primaryClip != null) ClipDataItem(primaryClip) else null
    }


    private class ClipDataItem(private val clipData: ClipData) : ClipboardItem {

        /**
         * Scans the items in order and returns the first text that is not null or blank, converted
         * to String; no items, or only items without text, give null.
         */
        override fun getText(): String? =
                (0 until clipData.itemCount)
                    .map { clipData.getItemAt(it)?.text }
                    .firstOrNull { !it.isNullOrBlank() }
                    ?.toString()


        /**
         * The presenter checks for API 26 or higher before it compares this value with
         * System.currentTimeMillis.
         */
        override fun getTimestamp(): Long =
                clipData.description.timestamp

    }
}
