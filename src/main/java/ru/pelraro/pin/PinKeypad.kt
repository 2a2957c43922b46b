/*
 * Collects up to four digits from ten buttons, each tagged with its digit as a Char, and calls the
 * complete listener when the fourth arrives. Each tap goes to onClick, which appends the digit and
 * forwards the tap to the external listener. deleteLast and appendPin change the same digit list
 * from outside.
 */
package ru.pelraro.pin

import android.view.View

internal class PinKeypad(parent: View, vararg btnId: Int) : View.OnClickListener {
    private val enteredDigits = ArrayList<Char>()

    private var pinCompleteListener: OnPinCompleteListener? = null
    private var externalClickListener: View.OnClickListener? = null

    init {
        // Only btnId[0] to btnId[9] are read, so at least ten ids must be passed; digit i is bound
        // to btnId[i].
        for (i in 0..9) {
            // Each digit button carries its digit as the tag
            parent.findViewById<View>(btnId[i]).apply {
                tag = i.digitToChar()
                setOnClickListener(this@PinKeypad)
            }
        }
    }

    val enteredPin: String
        get() = enteredDigits.joinToString("")

    fun deleteLast() {
        if (enteredDigits.size > 0) {
            enteredDigits.removeAt(enteredDigits.size - 1)
        }
    }

    fun setExternalClickListener(listener: View.OnClickListener?) {
        externalClickListener = listener
    }

    fun setPinCompleteListener(listener: OnPinCompleteListener?) {
        pinCompleteListener = listener
    }

    fun appendPin(pinString: String) {
        pinString.forEach {
            enteredDigits.add(it)
        }
    }

    override fun onClick(v: View) {
        val digit = v.tag as Char

        // Taps after the fourth digit are ignored until deleteLast frees a slot.
        if (enteredDigits.size < 4) {
            enteredDigits.add(digit)
            externalClickListener?.onClick(v)

            if (enteredDigits.size == 4) {
                pinCompleteListener?.onPinComplete(PinCode(enteredDigits))
            }
        }
    }

    fun interface OnPinCompleteListener {
        fun onPinComplete(pin: PinCode)
    }
}
