package ru.pelraro.ui.fragments.mailbox.newmail.filepicker.picker

import android.app.Activity
import android.content.Intent
import java.io.Serializable
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FilePickerView
import ru.pelraro.ui.fragments.settings.AccountAvatarAndNameFragment
import ru.pelraro.ui.fragments.settings.GetPhotoFromCamera
import ru.pelraro.ui.fragments.settings.PhotoPathListener
import ru.pelraro.ui.mediabrowser.MediaBrowserActivity
import ru.pelraro.ui.webview.AttachMoneyActivity

/**
 * The picker's actions where the app can't browse the device's folders itself: files come from
 * another app. Each action first closes the picker sheet; what it opens answers the letter screen
 * under its own request code (camera TAKE_PHOTO, other app GET_ATTACH_FROM_ANOTHER_APP, cloud
 * GET_ATTACH_FROM_CLOUD, media gallery GET_ATTACH_FROM_GALLERY_BROWSER, money form ATTACH_MONEY).
 * Files chosen on the sheet go back as the sheet's own result.
 */
internal open class FilePickerBase(
        protected val fragment: BaseMailFragment,
        private val finishableView: FilePickerView) : FilePicker {

    /**
     * Hands the files picked through BaseMailFragment.pickFiles to the letter screen as the file
     * browser's answer: the picked URIs as strings under "EXT_FILE_SET".
     */
    class PickFilesCallback : BaseMailFragment.PickFilesCallback {

        override fun onFilesPicked(fragment: BaseMailFragment, resultCode: Int, data: Intent?) {
            val uris = ArrayList<String>()
            data?.data?.let { uris.add(it.toString()) }
            val clipData = data?.clipData
            for (i in 0 until (clipData?.itemCount ?: 0)) {
                val uri = clipData!!.getItemAt(i).uri?.toString()
                if (uri != null && !uris.contains(uri)) {
                    uris.add(uri)
                }
            }
            val result = if (resultCode == Activity.RESULT_OK) Intent().putStringArrayListExtra("EXT_FILE_SET", uris) else null
            fragment.onActivityResult(RequestCode.GET_ATTACH_FROM_FILE_BROWSER.id(), resultCode, result)
        }
    }

    override fun attachFromCamera() {
        finishableView.finishWithResult(null) {
            val listener = fragment as? PhotoPathListener
            if (listener != null && fragment.isAdded) {
                GetPhotoFromCamera(AccountAvatarAndNameFragment.hasFrontCamera(fragment.requireContext()))
                        .getPhoto(fragment, listener)
            }
        }
    }

    override fun attachFromExternal() {
        startForResult(Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), RequestCode.GET_ATTACH_FROM_ANOTHER_APP)
    }

    override fun attachFromFile() {
        attachFromExternal()
    }

    /**
     * The app's media gallery; its picked files' paths come back as the sheet's own result does.
     */
    override fun attachFromGallery(item: Serializable) {
        val context = fragment.context ?: return
        startForResult(Intent(context, MediaBrowserActivity::class.java), RequestCode.GET_ATTACH_FROM_GALLERY_BROWSER)
    }

    /**
     * The cloud app's own file chooser.
     */
    override fun openCloudPicker() {
        startForResult(Intent(Intent.ACTION_GET_CONTENT)
                .setPackage("ru.pelraro.cloud")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("*/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), RequestCode.GET_ATTACH_FROM_CLOUD)
    }

    /**
     * The money transfer form for the letter's sender account; formType is the letter's type.
     */
    override fun openMoneyTransferForm(amount: String, formType: String) {
        val context = fragment.context ?: return
        startForResult(Intent(context, AttachMoneyActivity::class.java)
                .putExtra("account_login", amount)
                .putExtra("money_result", formType), RequestCode.ATTACH_MONEY)
    }

    override fun handleResult(intent: Intent) {
        finishableView.finishWithResult(intent, null)
    }

    /**
     * Nothing is chosen any more, so the sheet closes with nothing to pass back.
     */
    override fun reset() {
        finishableView.finishWithResult(null, null)
    }

    private fun startForResult(intent: Intent, requestCode: RequestCode) {
        finishableView.finishWithResult(null) {
            if (fragment.isAdded) {
                fragment.startActivityForResult(intent, requestCode.id())
            }
        }
    }
}
