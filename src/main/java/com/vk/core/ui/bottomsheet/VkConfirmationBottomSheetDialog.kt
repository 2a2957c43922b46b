/*
 * Subclasses supply the content view, and onCreateDialog puts it in a ModalBottomSheetDialog with
 * an allow button and a deny button. Whichever comes first, a button tap or a cancel, reaches the
 * callback, and the callback is then cleared.
 */
package com.vk.core.ui.bottomsheet

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.vk.core.ui.R
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface

/**
 * A bottom sheet that asks the user to allow something: the callback hears onAllow from the
 * positive button and onDeny from the negative one or from cancelling the sheet.
 */
abstract class VkConfirmationBottomSheetDialog : BaseModalDialogFragment() {

    interface Callback {
        fun onAllow()
        fun onDeny()
    }

    /**
     * Cleared after each delivery, so at most one of onAllow and onDeny fires for each callback
     * set; a sheet with no callback reports nothing.
     */
    private var callback: Callback? = null

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    protected abstract fun createContent(context: Context): View

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val dialog = ModalBottomSheetDialog(context, theme)
        (activity as Activity?)?.let { dialog.setOwnerActivity(it) }
        dialog.setContentView(createContent(context), null)
        // onAllow is heard before the sheet is dismissed.
        dialog.setPositiveButton(context.getString(R.string.vk_confirmation_allow), object : ModalDialogInterface.OnClickListener {
            override fun onClick(which: Int) {
                callback?.onAllow()
                callback = null
                dismissAllowingStateLoss()
            }
        })
        dialog.setNegativeButton(context.getString(R.string.vk_confirmation_deny), object : ModalDialogInterface.OnClickListener {
            override fun onClick(which: Int) {
                callback?.onDeny()
                callback = null
                dismissAllowingStateLoss()
            }
        })
        return dialog
    }

    /**
     * Cancelling the sheet, as with a back press or a touch outside, counts as a deny.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback?.onDeny()
        callback = null
    }
}
