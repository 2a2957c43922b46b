/*
 * Holds a payment widget's currency, status and optional balance, built either from a JSON
 * response through parse or from a Parcel written by writeToParcel. The balance starts null after
 * parse and is filled in later through updateBalance, which is why it is a var.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

data class SuperAppWidgetVkPay(
    override val type: String,
    override val trackCode: String?,
    val currency: String,
    val status: String,
    var balance: Long? = null
) : SuperAppWidget(type, trackCode) {

    /**
     * True for any status other than exactly "active", so the "inactive" fallback from parse and
     * an empty string both count as inactive.
     */
    val isInactive: Boolean
        get() = status != STATUS_ACTIVE

    fun updateBalance(newBalance: Long) {
        balance = newBalance
    }

    /**
     * The write order must match the read order in the Parcel constructor. writeValue tags the
     * value with its type, so a null balance survives the round trip and reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(type)
        parcel.writeString(trackCode)
        parcel.writeString(currency)
        parcel.writeString(status)
        parcel.writeValue(balance)
    }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        balance = parcel.readValue(Long::class.java.classLoader) as? Long
    )

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetVkPay> {
        private const val STATUS_ACTIVE = "active"

        override fun createFromParcel(parcel: Parcel): SuperAppWidgetVkPay = SuperAppWidgetVkPay(parcel)

        override fun newArray(size: Int): Array<SuperAppWidgetVkPay?> = arrayOfNulls(size)

        fun parse(json: JSONObject): SuperAppWidgetVkPay {
            val type = json.optString("type")
            val obj = json.optJSONObject("object")
            val trackCode = obj?.optString("track_code")
            // The "RUB" and "inactive" fallbacks apply only when "object" is missing. If "object"
            // exists but lacks a key, optString yields an empty string instead.
            val currency = obj?.optString("currency") ?: "RUB"
            val status = obj?.optString("status") ?: "inactive"

            // The balance is left null because parse never reads one from the JSON.
            return SuperAppWidgetVkPay(
                type,
                trackCode,
                currency,
                status
            )
        }
    }
}
