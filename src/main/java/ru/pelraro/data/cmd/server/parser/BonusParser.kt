/*
 * Turns a bonus JSON object into a Bonus by reading its text fields directly and handing the
 * nested "promo_code" and "partner" objects to private helpers. A missing key or wrong type throws
 * JSONException, and a bad date throws ParseException. parse catches both, logs them and returns
 * null, as it also does for null input.
 */
package ru.pelraro.data.cmd.server.parser

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.ui.bonus.model.Partner
import ru.pelraro.ui.bonus.model.PromoCode
import ru.pelraro.ui.bonus.model.Shop
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "BonusParser")
class BonusParser : BaseParser<Bonus>() {

    @Throws(JSONException::class)
    private fun parsePartner(json: JSONObject): Partner {
        val partnerJson = json.getJSONObject("partner")
        // parseShops gets the top-level object, not partnerJson, because it looks up "partner"
        // again itself.
        return Partner(
                partnerJson.getString("logo"),
                parseShops(json),
                partnerJson.getString("title")
        )
    }

    @Throws(JSONException::class)
    private fun parsePromoCode(json: JSONObject): PromoCode {
        val promoCodeJson = json.getJSONObject("promo_code")
        return PromoCode(
                promoCodeJson.getLong("id"),
                promoCodeJson.getString("code"),
                promoCodeJson.getString("bar_code")
        )
    }

    @Throws(JSONException::class)
    private fun parseShops(json: JSONObject): List<Shop> {
        val shopsArray = json.getJSONObject("partner").getJSONArray("shops")
        // Indices run 0 until length in array order, so an empty "shops" array gives an empty
        // list.
        return (0 until shopsArray.length()).map {
            val shopJson = shopsArray.getJSONObject(it)
            Shop(
                    shopJson.getString("short_address"),
                    shopJson.getString("long_address"),
                    shopJson.getString("hours"))
        }
    }

    /**
     * A new formatter is made per call. It is lenient by default, so an out-of-range month or day
     * rolls over rather than failing. Trailing text after the date is ignored.
     */
    @Throws(ParseException::class)
    private fun parseDate(dateString: String): Date =
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateString)

    override fun parse(json: JSONObject?): Bonus? = json?.let {
        try {
            // This return leaves parse itself, not just the let block. Arguments follow the Bonus
            // constructor order.
            return Bonus(
                    it.getString("short_description"),
                    it.getString("long_description"),
                    it.getString("promo_image"),
                    parsePromoCode(it),
                    parsePartner(it),
                    parseDate(it.getString("date_from")),
                    parseDate(it.getString("date_to")),
                    it.getString("discount")
            )
        }
        catch (e: JSONException) {
            log.e("Unable to parse bonus entity!", e)
        }
        catch (e: ParseException) {
            log.e("Unable to parse bonus entity!", e)
        }
        // Reached only when one of the catches above ran.
        null
    }

    companion object {
        /**
         * One logger is shared by every instance.
         */
        private val log = Log.getLog(BonusParser::class.java)
    }
}
