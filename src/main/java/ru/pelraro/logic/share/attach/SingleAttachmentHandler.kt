/*
 * Handles share intents that carry one attachment as their data URI. suitsIntent accepts the
 * intent only when ContentUriChecks does not flag that URI as a system URI and the scheme is
 * content. The uris getter then returns the data URI as a one-item list, or reports an error and
 * returns an empty list.
 */
package ru.pelraro.logic.share.attach

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.pelraro.logic.share.NewMailParameters
import ru.pelraro.util.log.Log

internal open class SingleAttachmentHandler(parameters: NewMailParameters.Builder, context: Context) :
    AbstractSelectAttachHandler(parameters, context) {

    /**
     * A missing intent or data URI gives false, so suitsIntent rejects it before any logging.
     */
    private fun hasNonSystemData(intent: Intent?) = intent?.data?.run {
        !ContentUriChecks.isSystemUri(this)
    } ?: false

    override fun suitsIntent(intent: Intent?): Boolean {
        return if (hasNonSystemData(intent)) {
            LOG2.d("HandlerCursor suitsIntent intent.getData()" + intent?.data)
            LOG2.d("HandlerCursor suitsIntent intent.getScheme()" + intent?.scheme)
            LOG2.d("HandlerCursor suitsIntent intent.getType()" + intent?.type)
            ContentResolver.SCHEME_CONTENT == intent?.scheme
        } else false
    }

    override val uris: List<Uri>
        get() {
            val data: Uri? = intent.data
            return if (data != null) {
                listOf(data)
            } else {
                showError()
                emptyList()
            }
        }

    companion object {
        private val LOG2 = Log.getLog(SingleAttachmentHandler::class.java)
    }
}
