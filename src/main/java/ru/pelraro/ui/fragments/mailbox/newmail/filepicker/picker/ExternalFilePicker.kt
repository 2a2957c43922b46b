/*
 * Calls the fragment's pickFiles with a null first argument and a new PickFilesCallback for both
 * the external and the file attach actions; other picker actions come from FilePickerBase.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.filepicker.picker

import ru.pelraro.ui.fragments.mailbox.BaseMailFragment
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FilePickerView

internal class ExternalFilePicker constructor(
        fragment: BaseMailFragment,
        finishableView: FilePickerView) : FilePickerBase(fragment, finishableView) {

    override fun attachFromExternal() {
        fragment.pickFiles(null, FilePickerBase.PickFilesCallback())
    }

    override fun attachFromFile() {
        fragment.pickFiles(null, FilePickerBase.PickFilesCallback())
    }
}
