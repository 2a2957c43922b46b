/*
 * Carries an avatar's on-screen location and size through a Parcel, such as a fragment's
 * arguments.
 */
package ru.pelraro.ui.fragments.tutorial

import android.graphics.Point
import android.os.Parcel
import android.os.Parcelable

data class AvatarParams(val location: Point?, val avatarsSize: AvatarsSize) : Parcelable {

    /**
     * Reads must follow the order used in writeToParcel: location first, then the serialized size.
     * A null location written there reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<Point>(Point::class.java.classLoader),
        parcel.readSerializable() as AvatarsSize
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(location, flags)
        out.writeSerializable(avatarsSize)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AvatarParams> {
        override fun createFromParcel(parcel: Parcel): AvatarParams {
            return AvatarParams(parcel)
        }

        override fun newArray(size: Int): Array<AvatarParams?> {
            return arrayOfNulls(size)
        }
    }

}
