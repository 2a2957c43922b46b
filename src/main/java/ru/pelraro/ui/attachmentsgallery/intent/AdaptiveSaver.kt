/*
 * Picks one of two save flows once, at construction, and forwards both intent creation and result
 * handling to that same delegate, so both calls of one save go through one flow.
 */
package ru.pelraro.ui.attachmentsgallery.intent

import android.content.Context
import android.content.Intent
import ru.pelraro.utils.DeviceUtils

class AdaptiveSaver : GalleryIntents {

    // System document picker where supported, otherwise the in-app folder browser
    private val delegate: GalleryIntents = if (DeviceUtils.isKitKatOrLater()) {
        CreateDocumentSaver()
    } else {
        FolderBrowserSaver()
    }

    override fun createIntent(
            context: Context,
            type: String,
            fullName: String
    ): Intent = delegate.createIntent(context, type, fullName)

    override fun setCallback(data: Intent, saver: GalleryCallback) {
        delegate.setCallback(data, saver)
    }
}
