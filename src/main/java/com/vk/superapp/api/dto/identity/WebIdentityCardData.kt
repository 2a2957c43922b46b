/*
 * Builds the full identity card payload from JSON. The constructor requires all six arrays and
 * hands each one to a companion helper that turns every element into its DTO, keeping the source
 * order. One missing array or malformed element aborts the whole parse with a JSONException.
 * Addresses carry city and country ids, and the matching countries and cities are stored in lists
 * beside them.
 */
package com.vk.superapp.api.dto.identity

import org.json.JSONArray
import org.json.JSONObject

public data class WebIdentityCardData(
    val phones: List<WebIdentityPhone>,
    val emails: List<WebIdentityEmail>,
    val addresses: List<WebIdentityAddress>,
    val countries: List<WebCountry>,
    val cities: List<WebCity>,
    val limits: List<WebIdentityLimit>
) {
    /**
     * create [WebIdentityCardData] from JSONObject
     *
     * @param json [JSONObject] with data
     */
    public constructor(json: JSONObject) : this(
        phones = parsePhones(json.getJSONArray("phones")),
        emails = parseEmails(json.getJSONArray("emails")),
        addresses = parseAddresses(json.getJSONArray("addresses")),
        countries = parseCountries(json.getJSONArray("countries")),
        cities = parseCities(json.getJSONArray("cities")),
        limits = parseLimits(json.getJSONArray("limits"))
    )

    /**
     * The helpers are private, so they are reached only through the JSON constructor; all six
     * follow the same pattern.
     */
    public companion object {
        // Sizes the list to the array length, then converts each index from 0 upward; an empty
        // array gives an empty list.
        private fun parsePhones(array: JSONArray): List<WebIdentityPhone> {
            val result = ArrayList<WebIdentityPhone>(array.length())
            for (index in 0 until array.length()) {
                // getJSONObject throws if an element is not an object, such as a bare string or
                // number.
                val item = array.getJSONObject(index)
                result.add(WebIdentityPhone(item))
            }
            // The caller gets a new ArrayList with the same items in the same order.
            return ArrayList(result)
        }

        private fun parseEmails(array: JSONArray): List<WebIdentityEmail> {
            val result = ArrayList<WebIdentityEmail>(array.length())
            for (index in 0 until array.length()) {
                val item = array.getJSONObject(index)
                result.add(WebIdentityEmail(item))
            }
            return ArrayList(result)
        }

        private fun parseAddresses(array: JSONArray): List<WebIdentityAddress> {
            val result = ArrayList<WebIdentityAddress>(array.length())
            for (index in 0 until array.length()) {
                val item = array.getJSONObject(index)
                result.add(WebIdentityAddress(item))
            }
            return ArrayList(result)
        }

        private fun parseCountries(array: JSONArray): List<WebCountry> {
            val result = ArrayList<WebCountry>(array.length())
            for (index in 0 until array.length()) {
                val item = array.getJSONObject(index)
                result.add(WebCountry(item))
            }
            return ArrayList(result)
        }

        // Each city keeps only its id for equality, so duplicate ids in the array still produce
        // separate list entries.
        private fun parseCities(array: JSONArray): List<WebCity> {
            val result = ArrayList<WebCity>(array.length())
            for (index in 0 until array.length()) {
                val item = array.getJSONObject(index)
                result.add(WebCity(item))
            }
            return ArrayList(result)
        }

        private fun parseLimits(array: JSONArray): List<WebIdentityLimit> {
            val result = ArrayList<WebIdentityLimit>(array.length())
            for (index in 0 until array.length()) {
                val item = array.getJSONObject(index)
                result.add(WebIdentityLimit(item))
            }
            return ArrayList(result)
        }
    }
}
