/*
 * Opens the in-app file browser limited to choosing a folder and reads a string extra back from
 * its result intent.
 */
package ru.pelraro.ui.attachmentsgallery.intent

import android.content.Context
import android.content.Intent
import ru.pelraro.ui.MailFileBrowserActivity

class FolderBrowserSaver : GalleryIntents {
    override fun createIntent(
            context: Context,
            type: String,
            fullName: String
    ) = Intent(context, MailFileBrowserActivity::class.java).apply {
        // The keys here and in setCallback are plain strings that must match the ones the browser
        // activity uses.
        putExtra("extra_only_folder", true)
    }

    override fun setCallback(
            data: Intent,
            saver: GalleryCallback
    ) {
        data.getStringExtra("EXT_FOLDER_FOR_SAVE")?.let(saver::onError)
    }
}
