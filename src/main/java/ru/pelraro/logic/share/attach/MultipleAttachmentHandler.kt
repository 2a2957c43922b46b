/*
 * Handles share intents that carry several attachments in their clip data and turns each clip item
 * into an attachment URI. suitsIntent accepts an intent only when its clip data is non-empty and
 * every item has a URI that UriUtils.isSupportedUri accepts. The uris getter then reads the clip
 * items from the handler's intent. When no clip data is present, it reports an error and returns
 * an empty list.
 */
package ru.pelraro.logic.share.attach

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import ru.pelraro.logic.share.NewMailParameters
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.UriUtils

@LogConfig(logTag = "MultipleAttachmentHandler", logLevel = Level.D)
internal class MultipleAttachmentHandler(parameters: NewMailParameters.Builder, context: Context) :
    AbstractSelectAttachHandler(parameters, context) {
    private fun getClipItems(data: ClipData): List<ClipData.Item> {
        val items: MutableList<ClipData.Item> = ArrayList(data.itemCount)
        for (i in 0 until data.itemCount) {
            items.add(data.getItemAt(i))
        }
        return items
    }

    /**
     * True only when the resolver's MIME type maps to a non-empty extension that does not contain
     * "bin". An unmapped type gives an empty extension and so false.
     */
    private fun hasKnownExtension(uri: Uri): Boolean {
        val extension: String = MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(mContext.contentResolver.getType(uri)) ?: ""
        return extension.isNotEmpty() && !extension.contains("bin")
    }

    override fun suitsIntent(intent: Intent?): Boolean {
        return intent?.clipData?.let {
            // The itemCount check is needed because all() is true for an empty list.
            it.itemCount > 0 && getClipItems(it).all { item: ClipData.Item ->
                val uri = item.uri
                uri != null && UriUtils.isSupportedUri(uri)
            }
        } ?: false

    }

    override val uris: List<Uri>
        get() {
            val data: ClipData? = intent.clipData
            return if (data != null) {
                // Only the presence of this key matters, not its value. When it is present, items
                // without a known, non-"bin" extension are dropped. Otherwise every item passes.
                val shareScreenshotAsStream: Boolean = intent.extras?.containsKey(
                    "share_screenshot_as_stream"
                ) ?: false
                getClipItems(data)
                    .filter { !shareScreenshotAsStream || hasKnownExtension(it.uri) }
                    .map { it.uri }
            } else {
                showError()
                emptyList()
            }
        }
}
