/*
 * A bottom sheet shows the amount, the fee and the total price, or a progress indicator while
 * those values are loading. A Parcelable sealed State is the single thing that decides what is
 * drawn. Callers change it through showContent or showProgress, and updateUi renders it once the
 * views are bound. The state is saved in onSaveInstanceState and restored in onCreate, so it
 * survives the fragment being recreated. Confirm and pay-with-card report to a target fragment
 * that implements TotalPriceListener and then dismiss. Pay-with-card also passes the extras held
 * in Content.
 */
package ru.pelraro.googlepay.ui.bottomsheet.totalprice

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import ru.pelraro.fee.IdRes
import ru.pelraro.fee.LayoutIds
import ru.pelraro.fee.StringIds
import ru.pelraro.ui.bottomsheet2.BaseBottomSheetDialog
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(
    logTag = "GooglePayTotalPriceDialog",
    logLevel = Level.D
)
class GooglePayTotalPriceDialog : BaseBottomSheetDialog() {

    private lateinit var progressGroup: Group
    private lateinit var contentGroup: Group
    private lateinit var sumValue: TextView
    private lateinit var feeValue: TextView
    private lateinit var totalPriceValue: TextView
    private lateinit var payWithCardButton: View
    /**
     * The dialog starts in Loading until a caller supplies content.
     */
    private var state: State = State.Loading

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // If the key is missing, the current Loading default stays.
            state = savedInstanceState.getParcelable(STATE_EXTRA) ?: state
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.total_price_dialog, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The Bundle records the concrete class, so Loading and Content each come back through
        // their own CREATOR.
        outState.putParcelable(STATE_EXTRA, state)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressGroup = view.findViewById(IdRes.progress_group)
        contentGroup = view.findViewById(IdRes.content_group)
        sumValue = view.findViewById(IdRes.sum_value)
        feeValue = view.findViewById(IdRes.fee_value)
        totalPriceValue = view.findViewById(IdRes.total_price_value)
        // The extras are sent only in the Content state. In Loading the button is hidden, and the
        // cast would give null.
        payWithCardButton = view.findViewById<View>(IdRes.pay_with_card_button).apply {
            setOnClickListener {
                (targetFragment as? TotalPriceListener)
                    ?.onPayWithCardClicked((state as? State.Content)?.externalExtras)
                dismiss()
            }
        }
        // This must run after the lateinit views above are assigned, or their first access throws.
        // It draws any state set before the view existed.
        updateUi()

        view.findViewById<View>(IdRes.confirm_button)
            .setOnClickListener {
                (targetFragment as? TotalPriceListener)?.onConfirmClicked()
                dismiss()
            }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (targetFragment as? TotalPriceListener)
            ?.onTotalPriceDialogCancelled()
    }

    private fun updateUi() {
        // This covers showContent or showProgress called before onViewCreated or after the view is
        // gone. The state is still kept, and the next onViewCreated draws it.
        if (!isAdded || view == null) {
            return
        }
        when (state) {
            State.Loading -> {
                progressGroup.isVisible = true
                // Invisible rather than gone keeps the content's space in the layout while the
                // progress shows.
                contentGroup.isInvisible = true
                payWithCardButton.isGone = true
            }
            is State.Content -> {
                progressGroup.isGone = true
                contentGroup.isVisible = true
                // The compiler will not smart-cast a mutable property, so state is cast
                // explicitly. The cast matches the branch already taken.
                with(state as State.Content) {
                    sumValue.text = formatSum(amountWithoutFee)
                    feeValue.text = formatSum(feeAmount)
                    totalPriceValue.text = formatSum(totalPrice)
                    payWithCardButton.isVisible = isPayWithCardButtonVisible
                }
            }
        }
    }

    /**
     * The string is inserted as given into the sum_in_rubles resource, with no number formatting.
     * For example, "150" goes in exactly as "150".
     */
    private fun formatSum(sum: String) =
        getString(StringIds.sum_in_rubles, sum)

    fun showContent(
        amountWithoutFee: String,
        feeAmount: String,
        totalPrice: String,
        isPayWithCardButtonVisible: Boolean,
        externalExtras: Bundle?
    ) {
        // This replaces any earlier state.
        state = State.Content(amountWithoutFee, feeAmount, totalPrice, isPayWithCardButtonVisible, externalExtras)
        updateUi()
    }

    fun showProgress() {
        state = State.Loading
        updateUi()
    }

    private sealed class State : Parcelable {
        object Loading : State() {

            override fun describeContents(): Int = 0

            // A non-zero marker tells the creator to return the singleton
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            @JvmField
            val CREATOR = LoadingCreator()

            class LoadingCreator : Parcelable.Creator<Loading> {
                override fun createFromParcel(parcel: Parcel) =
                    if (parcel.readInt() != 0) {
                        Loading
                    } else {
                        null
                    }

                override fun newArray(size: Int): Array<Loading?> {
                    return arrayOfNulls(size)
                }
            }
        }
        /**
         * Every field holds display text or flags chosen by the caller, plus the extras to return
         * on pay-with-card.
         */
        data class Content(
            val amountWithoutFee: String,
            val feeAmount: String,
            val totalPrice: String,
            val isPayWithCardButtonVisible: Boolean,
            val externalExtras: Bundle?
        ) : State() {
            override fun describeContents(): Int = 0

            /**
             * The write order must match createFromParcel exactly: three strings, an int flag,
             * then the bundle.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                with(parcel) {
                    writeString(amountWithoutFee)
                    writeString(feeAmount)
                    writeString(totalPrice)
                    // The Boolean is stored as 1 or 0 because the reader turns it back with
                    // readInt() != 0.
                    writeInt(if (isPayWithCardButtonVisible) 1 else 0)
                    writeBundle(externalExtras)
                }
            }

            companion object {

                @JvmField
                val CREATOR = ContentCreator()

                class ContentCreator : Parcelable.Creator<Content> {
                    override fun createFromParcel(parcel: Parcel) =
                        Content(
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readInt() != 0,
                            parcel.readBundle()
                        )

                    override fun newArray(size: Int): Array<Content?> {
                        return arrayOfNulls(size)
                    }
                }
            }

        }
    }


    companion object {
        /**
         * This is the key for the saved State in the instance-state bundle.
         */
        private const val STATE_EXTRA = "state_extra"
    }
}
