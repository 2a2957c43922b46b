/*
 * Represents one exchange-rate row. parse reads its numbers from JSON strings, and construction
 * derives a trend and display strings. The Parcel constructor rebuilds the same six fields that
 * writeToParcel writes, so the derived values are recomputed rather than parcelled.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.abs
import org.json.JSONException
import org.json.JSONObject

class ExchangeItem(val name: String, val currencySymbol: String, val value: Double, val deltaAbsolute: Double, val deltaPercent: Double, val webViewUrl: String?) : Parcelable {

    /**
     * The sign of deltaAbsolute picks the trend; both 0.0 and NaN fall through to ZERO because
     * neither comparison holds.
     */
    val trend = when {
        deltaAbsolute > 0.0 -> Trend.POSITIVE
        deltaAbsolute < 0.0 -> Trend.NEGATIVE
        else -> Trend.ZERO
    }

    /**
     * abs drops the sign, which trend carries instead; for example, -1.25 formats as "1.25" and
     * then becomes "1,25".
     */
    val valueString: String = df.format(abs(value)).replace(".", ",")
    val deltaAbsoluteString: String = df.format(abs(deltaAbsolute)).replace(".", ",")
    val deltaPercentString: String = df.format(abs(deltaPercent)).replace(".", ",")

    enum class Trend {
        POSITIVE, NEGATIVE, ZERO
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(currencySymbol)
        dest.writeDouble(value)
        dest.writeDouble(deltaAbsolute)
        dest.writeDouble(deltaPercent)
        dest.writeString(webViewUrl)
    }

    companion object {

        /**
         * ENGLISH symbols fix '.' as the decimal separator, so the replace calls find it. The "0"
         * pattern gives no grouping and at least one integer digit, and 340 fraction digits keep
         * every digit of a double, so 0.5 prints "0.5" and 3.0 prints "3".
         */
        val df = DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).apply {
            maximumFractionDigits = 340
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ExchangeItem> {
            override fun createFromParcel(source: Parcel): ExchangeItem = ExchangeItem(source)

            override fun newArray(size: Int): Array<ExchangeItem?> = arrayOfNulls(size)
        }

        @Throws(JSONException::class)
        fun parse(json: JSONObject): ExchangeItem {
            val name = json.getString("name")
            val currencySymbol = Html.fromHtml(json.getString("currency_symbol")).toString()
            val value = json.getString("value").toDouble()
            val deltaAbsolute = json.getString("delta_absolute").toDouble()
            val deltaPercent = json.getString("delta_percent").toDouble()
            val webViewUrl = json.optString("webview_url")
            return ExchangeItem(name, currencySymbol, value, deltaAbsolute, deltaPercent, webViewUrl)
        }
    }

    constructor(source: Parcel) : this(source.readString()!!, source.readString()!!, source.readDouble(), source.readDouble(), source.readDouble(), source.readString())
}
