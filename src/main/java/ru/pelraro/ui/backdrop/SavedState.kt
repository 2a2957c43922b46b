/*
 * Saved view state that adds the front layout's vertical translation to the parent state, written
 * and read as one float after the parent's data.
 */
package ru.pelraro.ui.backdrop

import android.os.Parcel
import android.os.Parcelable

import androidx.customview.view.AbsSavedState

class SavedState : AbsSavedState {
    val translationY: Float

    constructor(superState: Parcelable, translationY: Float) : super(superState) {
        this.translationY = translationY
    }

    constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
        // Read after the super constructor has consumed the parent's data, matching the write
        // order in writeToParcel.
        translationY = source.readFloat()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeFloat(translationY)
    }

    companion object {
        /**
         * Creator that Android uses to rebuild this state; the one-argument form passes a null
         * class loader.
         */
        @JvmField val CREATOR: Parcelable.ClassLoaderCreator<SavedState> = object : Parcelable.ClassLoaderCreator<SavedState> {
            override fun createFromParcel(source: Parcel, loader: ClassLoader?) = SavedState(source, loader)
            override fun createFromParcel(source: Parcel): SavedState {
                return SavedState(source, null)
            }
            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
