/*
 * Adds analytics to a picker chosen once at construction: ExternalFilePicker when DeviceUtils
 * reports a file system, otherwise a plain FilePickerBase. Each attach action and the money
 * transfer form first run on that delegate and then send one analytics event named after the
 * source. The cloud picker, reset and result handling are forwarded with no event.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker.picker

import android.content.Context
import android.content.Intent
import java.io.Serializable
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FilePickerView
import ru.pelraro.utils.DeviceUtils

internal class TrackingFilePicker(fragment: BaseMailFragment,
                                  finishableView: FilePickerView) : FilePicker {
    /**
     * Read once at construction and possibly null; the same value goes to every analytics call.
     */
    private val context: Context? = fragment.context
    private val delegate = if (DeviceUtils.isFileSystemAvailable()) {
        ExternalFilePicker(fragment, finishableView)
    } else {
        FilePickerBase(fragment, finishableView)
    }

    override fun attachFromCamera() {
        delegate.attachFromCamera()
        // Sent after the delegate call, so an exception from the delegate means no event is
        // logged.
        MailAppDependencies.analytics(context).editMessageAttachAction("Camera")
    }

    override fun attachFromExternal() {
        delegate.attachFromExternal()
        MailAppDependencies.analytics(context).editMessageAttachAction("OpenExternal")
    }

    override fun openMoneyTransferForm(amount: String, formType: String) {
        delegate.openMoneyTransferForm(amount, formType)
        MailAppDependencies.analytics(context).moneyTransferWebFormOpen(formType)
    }

    override fun attachFromGallery(item: Serializable) {
        delegate.attachFromGallery(item)
        MailAppDependencies.analytics(context).editMessageAttachAction("Gallery")
    }

    override fun attachFromFile() {
        delegate.attachFromFile()
        MailAppDependencies.analytics(context).editMessageAttachAction("File")
    }

    override fun openCloudPicker() = delegate.openCloudPicker()
    override fun reset() = delegate.reset()
    override fun handleResult(intent: Intent) = delegate.handleResult(intent)
}
