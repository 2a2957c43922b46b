/*
 * Keeps the sign-up values a user enters across screens and records which fields have been
 * entered, so the flow can ask which required fields are still missing. Each set method stores its
 * values and appends the matching SignUpField entries to enteredFields, and getMissingFields
 * subtracts those from requiredFields. The holder is Parcelable, so writeToParcel and CREATOR must
 * write and read the same fields in the same order. reset returns every field to its declared
 * default.
 */
package com.vk.auth.main

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.vk.auth.api.commands.GuessUserSexCommand
import com.vk.auth.enterbirthday.SimpleDate
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.superapp.core.api.models.SignUpField
import java.io.Serializable

class SignUpDataHolder : Parcelable {

    var country: Country? = null
    var phone: String? = null
    /**
     * Avatar, names, gender, birthday and password can only be changed through the set methods
     * below, which also mark the matching fields as entered.
     */
    var avatarUri: Uri? = null
        private set
    var firstName: String? = null
        private set
    var lastName: String? = null
        private set
    var fullName: String? = null
        private set
    var gender: GuessUserSexCommand.Gender = GuessUserSexCommand.Gender.UNDEFINED
        private set
    var birthday: SimpleDate? = null
        private set
    var password: String? = null
        private set
    var signUpSid: String? = null
    /**
     * Fields the flow has to collect; starts as SignUpField.DEFAULT and is compared against
     * enteredFields by getMissingFields.
     */
    var requiredFields: List<SignUpField> = SignUpField.DEFAULT
    /**
     * Append-only record of entered fields, so repeated set calls add duplicates, which do not
     * change getMissingFields. It is a val, so reset and createFromParcel change it in place.
     */
    val enteredFields: MutableList<SignUpField> = mutableListOf()
    var extendedAuthUsername: String? = null

    /**
     * Copies only phone, gender, birthday, avatar and extendedAuthUsername; names, password,
     * country and signUpSid are left out.
     */
    fun createSignUpData() =
        SignUpData(phone, gender, birthday, avatarUri, extendedAuthUsername)

    /**
     * List minus drops every occurrence of each entered field and keeps the required order, so
     * required [NAME, BIRTHDAY, PASSWORD] with entered [NAME, GENDER, AVATAR] gives [BIRTHDAY,
     * PASSWORD].
     */
    fun getMissingFields(): List<SignUpField> = requiredFields - enteredFields

    /**
     * Restores the same values the fields are declared with, including UNDEFINED gender and
     * SignUpField.DEFAULT as the required fields.
     */
    fun reset() {
        country = null
        phone = null
        avatarUri = null
        firstName = null
        lastName = null
        fullName = null
        gender = GuessUserSexCommand.Gender.UNDEFINED
        birthday = null
        password = null
        signUpSid = null
        requiredFields = SignUpField.DEFAULT
        enteredFields.clear()
        extendedAuthUsername = null
    }

    fun setBirthday(birthday: SimpleDate) {
        this.birthday = birthday
        enteredFields.add(SignUpField.BIRTHDAY)
    }

    /**
     * Split-name variant: marks FIRST_LAST_NAME rather than NAME, and marks GENDER and AVATAR even
     * when avatarUri is null.
     */
    fun setName(firstName: String, lastName: String, gender: GuessUserSexCommand.Gender, avatarUri: Uri?) {
        this.firstName = firstName
        this.lastName = lastName
        this.gender = gender
        this.avatarUri = avatarUri
        enteredFields.add(SignUpField.FIRST_LAST_NAME)
        enteredFields.add(SignUpField.GENDER)
        enteredFields.add(SignUpField.AVATAR)
    }

    fun setPassword(password: String) {
        this.password = password
        enteredFields.add(SignUpField.PASSWORD)
    }

    /**
     * Single-name variant: marks NAME, and does not clear firstName or lastName stored by the
     * other overload.
     */
    fun setName(fullName: String, gender: GuessUserSexCommand.Gender, avatarUri: Uri?) {
        this.fullName = fullName
        this.gender = gender
        this.avatarUri = avatarUri
        enteredFields.add(SignUpField.NAME)
        enteredFields.add(SignUpField.GENDER)
        enteredFields.add(SignUpField.AVATAR)
    }

    override fun describeContents(): Int = 0

    /**
     * This field order is the parcel layout; createFromParcel reads in exactly this order, so
     * adding or moving a field means changing both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(country, 0)
        dest.writeString(phone)
        dest.writeParcelable(avatarUri, 0)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(fullName)
        dest.writeSerializable(gender)
        dest.writeParcelable(birthday, 0)
        dest.writeString(password)
        dest.writeString(signUpSid)
        // Each list is written as its size followed by each element as a Serializable.
        dest.writeSerializableList(requiredFields)
        dest.writeSerializableList(enteredFields)
        dest.writeString(extendedAuthUsername)
    }

    companion object {

        const val KEY = "___VkAuthLib_SignUpDataHolder___"

        /**
         * Reads the size written by writeSerializableList, then that many elements, each cast to
         * T.
         */
        private inline fun <reified T : Serializable> Parcel.readSerializableList(): MutableList<T> {
            val size = readInt()
            return MutableList(size) { readSerializable() as T }
        }

        private fun Parcel.writeSerializableList(list: List<Serializable>) {
            writeInt(list.size)
            list.forEach(this::writeSerializable)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<SignUpDataHolder> {
            override fun newArray(size: Int): Array<SignUpDataHolder?> =
                arrayOfNulls(size)

            override fun createFromParcel(parcel: Parcel): SignUpDataHolder {
                val holder = SignUpDataHolder()
                holder.country = parcel.readParcelable(Country::class.java.classLoader)
                holder.phone = parcel.readString()
                holder.avatarUri = parcel.readParcelable<Uri>(Uri::class.java.classLoader)
                holder.firstName = parcel.readString()
                holder.lastName = parcel.readString()
                holder.fullName = parcel.readString()
                // A null or non-Gender value falls back to UNDEFINED instead of throwing.
                holder.gender = parcel.readSerializable() as? GuessUserSexCommand.Gender ?: GuessUserSexCommand.Gender.UNDEFINED
                holder.birthday = parcel.readParcelable<SimpleDate>(SimpleDate::class.java.classLoader)
                holder.password = parcel.readString()
                holder.signUpSid = parcel.readString()
                holder.requiredFields = parcel.readSerializableList()
                // enteredFields is a val, so the read entries are added to the new holder's empty
                // list.
                holder.enteredFields.addAll(parcel.readSerializableList<SignUpField>())
                holder.extendedAuthUsername = parcel.readString()
                return holder
            }
        }
    }
}
