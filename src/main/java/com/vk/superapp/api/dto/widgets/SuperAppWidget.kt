/*
 * Base for feed widgets. parse reads the JSON type field, dispatches to the matching subclass
 * parser, and then attaches update_options to whatever that parser produced. Subclasses carry
 * their own fields, while this base holds only the type, track code and update options and
 * supplies the Parcelable boilerplate.
 */
package com.vk.superapp.api.dto.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.menu.UpdateOptions
import com.vk.superapp.api.dto.widgets.delivery.SuperAppWidgetDC
import com.vk.superapp.api.dto.widgets.taxi.SuperAppWidgetVKTaxi
import org.json.JSONException
import org.json.JSONObject

abstract class SuperAppWidget(open val type: String, open val trackCode: String?, var updateOptions: UpdateOptions? = null) : Parcelable {

    /**
     * This compares the type only; widgets of type games are still built by the miniapps parser.
     */
    val isGames: Boolean
        get() = type == "games"


    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    companion object {
        @Throws(JSONException::class)
        fun parse(json: JSONObject?): SuperAppWidget? {
            var widget: SuperAppWidget? = null
            // A null json makes the subject null, which matches no branch, so the widget stays
            // null; an unknown type also leaves it null.
            when (json?.optString("type")) {
                "afisha" -> widget = SuperAppWidgetAfisha.CREATOR.parse(json)
                "miniapps" -> widget = SuperAppWidgetMiniapps.CREATOR.parse(json)
                "birthdays" -> widget = SuperAppWidgetBday.CREATOR.parse(json)
                "vk_run" -> widget = SuperAppWidgetVkRun.CREATOR.parse(json)
                "vkpay_slim" -> widget = SuperAppWidgetVkPay.CREATOR.parse(json)
                "delivery_club" -> widget = SuperAppWidgetDC.parse(json)
                "exchange_rates" -> widget = SuperAppWidgetExchange.CREATOR.parse(json)
                "menu" -> widget = SuperAppWidgetMenu.CREATOR.parse(json)
                "games" -> widget = SuperAppWidgetMiniapps.CREATOR.parse(json)
                "music" -> widget = SuperAppWidgetMusic.CREATOR.parse(json)
                "promo" -> widget = SuperAppWidgetPromo.CREATOR.parse(json)
                "sport" -> widget = SuperAppWidgetSports.CREATOR.parse(json)
                "informer" -> widget = SuperAppWidgetInformer.CREATOR.parse(json)
                "greeting" -> widget = SuperAppWidgetGreeting.CREATOR.parse(json)
                "vk_taxi" -> widget = SuperAppWidgetVKTaxi.parse(json)
                "holiday" -> widget = SuperAppWidgetHoliday.CREATOR.parse(json)
                "weather" -> widget = SuperAppWidgetWeather.CREATOR.parse(json)
                "ads_easy_promote" -> widget = SuperAppWidgetAdsPromote.CREATOR.parse(json)
                "covid_dynamic" -> widget = SuperAppWidgetCoronaDynamic.CREATOR.parse(json)
            }

            // Options are attached only when a widget was built, so update_options on an
            // unrecognised type is ignored.
            json?.optJSONObject("update_options")?.let {
                widget?.updateOptions = UpdateOptions.CREATOR.parse(it)
            }

            // The caller gets null for a missing or unrecognised type rather than an exception,
            // though a JSONException can still come from a subclass parser.
            return widget
        }
    }

    /**
     * Reads type and then trackCode, in that order, for subclasses restored from a Parcel.
     */
    constructor(source: Parcel) : this(source.readString()!!, source.readString())
}
