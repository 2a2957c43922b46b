/*
 * Carries one contact's email and display name as a Parcelable value whose equality and hash
 * depend on both fields.
 */
package ru.pelraro.ui.popup.email

import android.os.Parcel
import android.os.Parcelable

class ContactModel(val email: String, val displayName: String) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them, email then display name, and turns
     * a null string into an empty one.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "")

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(email)
        writeString(displayName)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ContactModel> {
        override fun createFromParcel(parcel: Parcel) = ContactModel(parcel)
        override fun newArray(size: Int): Array<ContactModel?> = arrayOfNulls(size)
    }

    override fun equals(other: Any?): Boolean =
            this === other || (other is ContactModel && email == other.email && displayName == other.displayName)

    /**
     * Combines the same two fields that equals compares, so equal contacts always get equal
     * hashes.
     */
    override fun hashCode(): Int = 31 * email.hashCode() + displayName.hashCode()

    override fun toString(): String = "ContactModel(email=$email, displayName=$displayName)"
}
