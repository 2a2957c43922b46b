package ru.pelraro.ui.fragments.mailbox.newmail.filepicker.picker

import android.content.Intent
import java.io.Serializable

/**
 * The attach actions of the file picker sheet. Each hands its work to the letter screen the
 * picker was opened for; handleResult passes the picked files back and reset passes back none.
 */
interface FilePicker {

    fun attachFromCamera()

    fun attachFromExternal()

    fun attachFromFile()

    /**
     * Opens the media gallery; item holds the files chosen among the sheet's thumbnails.
     */
    fun attachFromGallery(item: Serializable)

    fun openCloudPicker()

    fun openMoneyTransferForm(amount: String, formType: String)

    fun handleResult(intent: Intent)

    fun reset()
}
