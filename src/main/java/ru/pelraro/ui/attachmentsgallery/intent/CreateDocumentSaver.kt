/*
 * Builds a system create-document request for a file of the given MIME type and suggested name,
 * then reports the document URI returned in the result.
 */
package ru.pelraro.ui.attachmentsgallery.intent

import android.content.Context
import android.content.Intent

class CreateDocumentSaver : GalleryIntents {
    override fun createIntent(
            context: Context,
            type: String,
            fullName: String
    ) = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            setType(type)
            putExtra(Intent.EXTRA_TITLE, fullName)
    }

    override fun setCallback(
            data: Intent,
            saver: GalleryCallback
    ) {
        // A result without a URI is ignored and no callback fires.
        data.data?.let(saver::onAttachmentSelected)
    }
}
