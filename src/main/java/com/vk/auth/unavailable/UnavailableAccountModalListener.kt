/*
 * Maps presses on the modal's buttons to the presenter. The neutral button tries another phone and
 * the positive button opens support; other buttons are ignored.
 */
package com.vk.auth.unavailable

import android.content.DialogInterface
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface

internal class UnavailableAccountModalListener(
    private val presenter: UnavailableAccountPresenter
) : ModalDialogInterface.OnClickListener {

    override fun onClick(which: Int) {
        when (which) {
            DialogInterface.BUTTON_NEUTRAL -> presenter.onTryAnotherPhoneClick()
            DialogInterface.BUTTON_POSITIVE -> presenter.onSupportClick()
        }
    }

}
