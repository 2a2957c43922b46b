package com.vk.core.ui.bottomsheet.contract

/**
 * Callbacks of modal bottom sheets.
 */
interface ModalDialogInterface {

    interface OnClickListener {
        /**
         * [which] is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
         */
        fun onClick(which: Int)
    }
}
