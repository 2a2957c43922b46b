/*
 * A bottom sheet with two buttons, one for Google Pay and one for card, lets the user pick a
 * payment method. A click passes the matching PaymentMethod to the target fragment, and a cancel
 * reports that no choice was made. Either call goes only to a target that implements
 * PaymentMethodListener. Each call carries the extras bundle given to newInstance, so build the
 * dialog through newInstance for that bundle to exist.
 */
package ru.pelraro.googlepay.ui.bottomsheet.paymentmethod

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.pelraro.fee.IdRes
import ru.pelraro.fee.LayoutIds
import ru.pelraro.ui.bottomsheet2.BaseBottomSheetDialog
import androidx.core.os.bundleOf

class PaymentMethodDialog : BaseBottomSheetDialog() {
    /**
     * This is read from arguments on every access. It is null when the dialog was made without
     * newInstance or was given null extras.
     */
    private val externalExtras: Bundle?
        get() = arguments?.getBundle(ARG_EXTERNAL_EXTRAS)

    private fun returnMethod(method: PaymentMethod) {
        val targetFragment = targetFragment
        // If the target is not a listener, the choice is dropped, but the dialog still dismisses.
        if (targetFragment is PaymentMethodListener) {
            targetFragment.onPaymentMethodSelected(method, externalExtras)
        }
        dismiss()
    }

    /**
     * This runs on a back press or a touch outside the sheet, not on the dismiss() in
     * returnMethod. So a listener gets either a selection or a cancellation.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        val targetFragment = targetFragment
        if (targetFragment is PaymentMethodListener) {
            targetFragment.onPaymentMethodSelectionCancelled(externalExtras)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.payment_method_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(IdRes.google_pay_button).setOnClickListener { returnMethod(PaymentMethod.GOOGLE_PAY) }
        view.findViewById<View>(IdRes.card_button).setOnClickListener { returnMethod(PaymentMethod.CARD) }
    }

    companion object {

        private const val ARG_EXTERNAL_EXTRAS = "external_extras"

        fun newInstance(externalExtras: Bundle?): PaymentMethodDialog {
            val dialog = PaymentMethodDialog()
            // The key is stored even when externalExtras is null. The getter then reads null.
            dialog.arguments = bundleOf(ARG_EXTERNAL_EXTRAS to externalExtras)
            return dialog
        }
    }

}
