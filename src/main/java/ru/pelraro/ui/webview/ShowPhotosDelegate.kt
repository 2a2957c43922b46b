/*
 * Opens the image viewer for a payment entry's photos. requestPhotos only starts the message load.
 * The callback bound at construction then reads the payments metadata JSON, finds the entry of the
 * requested type and index, and starts the viewer. Cancelled loads, thrown parse errors and
 * entries without photos show an unknown-error toast, while a missing entry is only logged.
 */
package ru.pelraro.ui.webview

import android.content.Context
import com.my.mail.R
import org.json.JSONArray
import ru.pelraro.arch.observable.ObservableBinder
import ru.pelraro.data.cmd.server.parser.MailPaymentsMetaParser
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailPaymentsMetaUtils
import ru.pelraro.ui.photos.ImageViewerActivity
import ru.pelraro.util.feedback.ToastFeedback
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.moveElement

@LogConfig(logLevel = Level.D, logTag = "ShowPhotosDelegate")
internal class ShowPhotosDelegate(private val context: Context,
                                  interactorFactory: ComponentProvider) {
    /**
     * Binding happens while the field is initialised, so results from every requestPhotos call
     * come back through this callback.
     */
    private val photoViewInteractor: PaymentsLoader = interactorFactory.getPaymentsLoader().apply {
        ObservableBinder.bind<PaymentsLoader.PaymentsResult>(callback) { result ->
            when (result) {
                is PaymentsLoader.PaymentsResult.Success -> showPhotos(result.message, result.paymentType,
                        result.index, result.photoIndex)
                PaymentsLoader.PaymentsResult.Cancelled -> showUnknownError()
            }
        }
    }

    /**
     * Every exception from the lookup is turned into a log entry and the unknown-error toast,
     * including JSON errors and the null-meta error.
     */
    fun showPhotos(message: MailMessage, type: MailPaymentsMeta.Type, index: Int, photoIndex: Int?) {
        try {
            showPhotosFromMeta(message, type, index, photoIndex)
        } catch (e: Exception) {
            LOG.e("Showing photos failed!", e)
            showUnknownError()
        }
    }

    fun requestPhotos(messageId: String, type: MailPaymentsMeta.Type, index: Int, photoIndex: Int?) {
        photoViewInteractor.requestPayment(messageId, type, index, photoIndex)
    }

    private fun showPhotosFromMeta(message: MailMessage, type: MailPaymentsMeta.Type, index: Int, photoIndex: Int?) {
        // Metadata text that is not a valid JSON array throws here and is caught in showPhotos.
        val jsonArray = JSONArray(message.mailPaymentsMeta)
        val metaIdx = MailPaymentsMetaUtils.findIndexOfType(type, index, jsonArray)
        // A value of -1 means no entry of this type and index exists. Unlike empty photos, this
        // case shows no toast.
        if (metaIdx == -1) {
            LOG.e("Meta with index = $index and type = $type not found!")
            return
        }

        // A null parse result is raised as an IllegalStateException so that showPhotos reports it.
        val meta = MailPaymentsMetaParser.parse(jsonArray.getJSONObject(metaIdx)) ?: error("Parsed meta is null!")

        if (meta.photos.isEmpty()) {
            showUnknownError()
        } else {
            // A null photo index starts the viewer at the first photo.
            startPhotoViewer(meta.photos, photoIndex ?: 0)
        }
    }

    private fun startPhotoViewer(urls: List<String>, photoIndex: Int) {
        var photos = urls
        // Only an index inside 1 until size is moved to the front of a copy, leaving meta.photos
        // untouched. Example: with three urls, photoIndex 2 puts the third url first, while 0, 3
        // or -1 keeps the order.
        if (photoIndex > 0 && photoIndex < urls.size) {
            photos = photos.toMutableList().apply {
                moveElement(photoIndex, 0)
            }
        }
        // The viewer gets the whole list; the chosen photo is marked only by its position at the
        // front.
        val intent = ImageViewerActivity.createIntent(context, photos)

        context.startActivity(intent)
    }

    private fun showUnknownError() {
        ToastFeedback.obtain(context)
                .createBuilder()
                .setTextResource(R.string.unknown_error)
                .show()
    }

    companion object {
        private val LOG = Log.getLog(ShowPhotosDelegate::class.java)
    }
}
