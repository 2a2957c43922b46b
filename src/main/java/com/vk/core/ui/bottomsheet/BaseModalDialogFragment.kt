/*
 * Reports a dialog fragment's opening and closing to an optional EventDelegate set by subclasses.
 * Every show variant clears isDismissed and calls onOpen; dismiss, dismissAllowingStateLoss and
 * onDismiss all go through closeBySystem, which calls onClose once per show.
 */
package com.vk.core.ui.bottomsheet

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

abstract class BaseModalDialogFragment : AppCompatDialogFragment() {

    protected var tracker: EventDelegate? = null
    protected var isDismissed = false

    override fun dismiss() {
        super.dismiss()
        closeBySystem()
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        closeBySystem()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        closeBySystem()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        showBySystem()
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        super.showNow(manager, tag)
        showBySystem()
    }

    /**
     * Unlike the other show overloads, onOpen fires before super adds the fragment through the
     * transaction.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        showBySystem()
        return super.show(transaction, tag)
    }

    private fun closeBySystem() {
        // A dismiss followed by onDismiss reaches here twice; the flag lets onClose fire once
        // until the next show.
        if (!isDismissed) {
            isDismissed = true
            tracker?.onClose()
        }
    }

    private fun showBySystem() {
        isDismissed = false
        tracker?.onOpen()
    }

    interface EventDelegate {
        fun onClose()
        fun onOpen()
    }
}
