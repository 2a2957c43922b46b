/*
 * An image button that implements Checkable with a checked flag, exposes the flag as the
 * state_checked drawable state and keeps it across instance-state saves. setChecked and toggle
 * change the flag and refresh the drawable state, onCreateDrawableState adds state_checked, and
 * CustomState carries the flag through the saved-state parcel.
 */
package com.vk.auth.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageButton

internal class VkCheckableButton : AppCompatImageButton, Checkable {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private companion object {

        private val checkedStateSet = intArrayOf(android.R.attr.state_checked)
    }

    /**
     * Indicates the view's checked state.
     */
    private var checked: Boolean = false

    override fun isChecked(): Boolean = checked

    /**
     * This asks super for one extra slot per entry of checkedStateSet, then merges state_checked
     * in so that selectors can match the checked look.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        return if (checked) {
            View.mergeDrawableStates(super.onCreateDrawableState(extraSpace + checkedStateSet.size), checkedStateSet)
        } else {
            super.onCreateDrawableState(extraSpace)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // States that were not produced by this class's onSaveInstanceState go straight to super.
        if (state !is CustomState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        checked = state.checked
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        return CustomState(superState).apply { checked = this@VkCheckableButton.checked }
    }

    override fun setChecked(checked: Boolean) {
        // The drawable state is rebuilt only when the value actually changes.
        if (checked != this.checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun toggle() {
        setChecked(!this.checked)
    }

    private class CustomState : View.BaseSavedState {

        constructor(superState: Parcelable?) : super(superState)

        /**
         * The flag is read after super's fields, in the same order that writeToParcel writes them.
         */
        constructor(parcel: Parcel) : super(parcel) { checked = parcel.readInt() != 0 }

        var checked: Boolean = false

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(if (checked) 1 else 0)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<CustomState> = object : Parcelable.Creator<CustomState> {

                override fun createFromParcel(source: Parcel): CustomState = CustomState(source)

                override fun newArray(size: Int): Array<CustomState?> = arrayOfNulls(size)
            }
        }
    }
}
