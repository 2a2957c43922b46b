/*
 * Adds loops and maps over org.json arrays, visiting indexes 0 until length in order.
 * forEachJsonObject and mapJsonObject read with getJSONObject, which throws JSONException for a
 * non-object item. parseList uses optJSONObject and skips such items instead. The
 * nullable-receiver variants return null for a null array.
 */
package com.vk.superapp.core.extensions

import org.json.JSONArray
import org.json.JSONObject

inline fun JSONArray.forEachJsonObject(action: (JSONObject) -> Unit) {
    for (i in 0 until length()) {
        action(getJSONObject(i))
    }
}

inline fun <R> JSONArray.mapJsonObject(transform: (JSONObject) -> R): List<R> {
    // Presized to the array length, since each index yields exactly one result.
    val destination = ArrayList<R>(length())
    for (i in 0 until length()) {
        destination += transform(getJSONObject(i))
    }

    return destination
}

inline fun <R> JSONArray.mapString(transform: (String) -> R): List<R> {
    return mapStringTo(ArrayList(length()), transform)
}

inline fun <R, C : MutableCollection<in R>> JSONArray.mapStringTo(destination: C, transform: (String) -> R): C {
    for (i in 0 until length()) {
        destination += transform(getString(i))
    }

    return destination
}

fun JSONArray?.parseFloatList(): ArrayList<Float>? {
    return this?.let { array ->
        ArrayList<Float>(array.length()).apply {
            for (id in 0 until array.length()) {
                // toFloat throws NumberFormatException for text that is not a number; "1.5" gives
                // 1.5f.
                add(array.getString(id).toFloat())
            }
        }
    }
}

inline fun <T> JSONArray?.parseList(crossinline parser: (JSONObject) -> T): ArrayList<T>? {
    return this?.let { array ->
        ArrayList<T>(array.length()).apply {
            for (id in 0 until array.length()) {
                array.optJSONObject(id)?.let { add(parser(it)) }
            }
        }
    }
}
