/*
 * Reads country lists and the ISO codes of countries with a minimum age of 16 from bundled text
 * assets, caching each in this singleton after its first non-empty read. Age bounds, the country
 * list for the device language and SIM-based country prediction all build on those cached lists.
 */
package com.vk.auth.countries

import android.content.Context
import android.telephony.TelephonyManager
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.utils.AuthUtils
import java.util.Locale
import kotlin.io.use

object CountriesHelper {

    private val countriesByLang = LinkedHashMap<String, List<Country>>()
    private var minAge16IsoCodes: List<String>? = null

    fun getMinMaxAge(context: Context, country: Country?, defMinAge: Int = 14, maxAge: Int = 116): Pair<Int, Int> {
        val minAge = if (country != null) {
            // With the defaults, a country listed in the age-16 asset gives 16 to 116, and any
            // other country gives 14 to 116.
            if (loadIsoCodesWithMinAge16(context).contains(country.isoCode)) 16 else defMinAge
        } else {
            defMinAge
        }
        return minAge to maxAge
    }

    fun loadCountries(context: Context): List<Country> {
        return loadCountriesForLang(context, AuthUtils.getDeviceLang())
    }

    // Falls back to the English list when the asset for the language is missing or broken.
    private fun loadCountriesForLang(context: Context, lang: String): List<Country> {
        countriesByLang[lang]?.let { return it }
        return try {
            val countries = arrayListOf<Country>()
            context.assets.open("countries_$lang.txt").bufferedReader().use { reader ->
                reader.lineSequence().forEach { line ->
                    val params = line.split(",", limit = 4).toTypedArray()
                    countries.add(Country(params[0], params[2], params[3]))
                }
            }
            if (countries.isEmpty()) {
                throw Exception("List should not be empty")
            }
            countriesByLang[lang] = countries
            countries
        } catch (e: Throwable) {
            // English is the last resort, so recursion stops there. An English failure gives an
            // empty list that is not cached and is retried on the next call.
            if (lang != "en") {
                loadCountriesForLang(context, "en")
            } else {
                emptyList()
            }
        }
    }

    fun loadIsoCodesWithMinAge16(context: Context): List<String> {
        minAge16IsoCodes?.let { return it }
        return try {
            val isoCodes = arrayListOf<String>()
            context.assets.open("countries_min_age_16.txt").bufferedReader().use { reader ->
                reader.lineSequence().forEach { line ->
                    isoCodes.add(line)
                }
            }
            if (isoCodes.isEmpty()) {
                throw Exception("List should not be empty")
            }
            minAge16IsoCodes = isoCodes
            isoCodes
        } catch (e: Throwable) {
            emptyList()
        }
    }

    fun predictCountryBySim(context: Context): Country? {
        val simCountry =
            (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simCountryIso.uppercase()
        // A SIM ISO code that isn't two characters long falls back to the locale's country. With
        // no match, RU is tried, then Country.DEFAULT.
        val deviceIso = if (simCountry.length == 2) simCountry else Locale.getDefault().country
        return loadCountries(context).firstOrNull { it.isoCode == deviceIso }
            ?: loadCountries(context).firstOrNull { it.isoCode == "RU" } ?: Country.DEFAULT
    }
}
