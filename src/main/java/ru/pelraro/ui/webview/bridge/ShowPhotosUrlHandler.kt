/*
 * Parses a payment/show/photos URL into a request to show photos of one payment item. The message
 * id, meta type and meta index are required, and any failure among them is caught and logged
 * without calling the listener, while the photo index is optional.
 */
package ru.pelraro.ui.webview.bridge

import android.net.Uri
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ShowPhotosUrlHandler")
class ShowPhotosUrlHandler(receiver: ShowPhotosListener) : UrlPrefixHandler<ShowPhotosUrlHandler.ShowPhotosListener>(receiver) {
    override fun onPageUrl(url: String) {
        try {
            val uri = Uri.parse(url)
            val target = target
            target.showPhotos(getUidl(uri), getMetaType(uri), getMetaIndex(uri), getPhotoIndex(uri))
        } catch (e: Exception) {
            log.e("Failed to process url!", e)
        }
    }

    @Throws(IllegalArgumentException::class)
    private fun getUidl(uri: Uri): String {
        return requireNotNull(uri.getQueryParameter("uidl")) { "MSG ID is null!" }
    }

    @Throws(IllegalArgumentException::class)
    private fun getMetaIndex(uri: Uri): Int {
        // meta_index=x throws NumberFormatException, which onPageUrl catches like the other
        // failures.
        return requireNotNull(uri.getQueryParameter("meta_index")) { "Meta index is null!" }.toInt()
    }

    @Throws(IllegalArgumentException::class, java.lang.IllegalStateException::class)
    private fun getMetaType(uri: Uri): MailPaymentsMeta.Type {
        val metaType = requireNotNull(uri.getQueryParameter("meta_type")) { "Meta type is null!" }
        val type = MailPaymentsMeta.Type.fromValue(metaType)
        // A null from fromValue for an unknown type string is turned into IllegalStateException
        // here.
        checkNotNull(type) { "Invalid meta type: $metaType" }
        return type
    }

    /**
     * An absent photo_index gives null, but a present non-numeric one such as photo_index=abc
     * gives 0, so the two cases reach the listener differently.
     */
    private fun getPhotoIndex(uri: Uri): Int? {
        return try {
            val photoIndex = uri.getQueryParameter("photo_index")
            photoIndex?.toInt()
        } catch (e: NumberFormatException) {
            0
        }
    }

    override fun getPrefixes(): List<String> =
        listOf("internal-api://payment/show/photos")

    interface ShowPhotosListener {
        fun showPhotos(uidl: String, type: MailPaymentsMeta.Type, metaIndex: Int, photoIndex: Int?)
    }

    companion object {
        private val log = Log.getLog(ShowPhotosUrlHandler::class.java)
    }

}
