/*
 * Holds one Gson instance and one JsonParser for scheme JSON. The list overload merges
 * already-serialized events into one flat JSON array: objects become elements, arrays are spliced
 * in element by element, and other JSON values are dropped.
 */
package com.vk.stat.scheme

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser

internal object SchemeStatJson {
    private val parser = JsonParser()
    private val gson = GsonCreator.create()

    fun <T> fromJson(json: String?, classOfT: Class<T>): T {
        return gson.fromJson(json, classOfT)
    }

    /**
     * Serializes value exactly as Gson would, whether or not it is a collection.
     */
    fun <T> toJsonArray(value: T): String {
        return gson.toJson(value)
    }

    fun toJsonArray(jsonEvents: ArrayList<String>): String {
        val array = JsonArray()
        for (e in jsonEvents) {
            val json = parser.parse(e)
            if (json.isJsonObject) {
                array.add(json.asJsonObject)
            } else if (json.isJsonArray) {
                array.addAll(json.asJsonArray)
            }
        }
        return gson.toJson(array)
    }
}
