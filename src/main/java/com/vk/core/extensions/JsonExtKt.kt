/*
 * Converts org.json arrays into Kotlin and Android collections through caller-supplied parser
 * lambdas, and serializes lists back into arrays. A null array yields null, not an empty result.
 * Most object parsers skip elements that are not JSONObjects, whereas asSequence casts and throws;
 * the map variants key each item through a key provider.
 */
package com.vk.core.extensions

import android.util.SparseArray

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

inline fun JSONArray.asSequence(): Sequence<JSONObject> {
    val iterator = object : Iterator<JSONObject> {
        private var index = 0

        override fun hasNext() = index < length()

        override fun next(): JSONObject {
            // A non-object element is not skipped here; the cast throws ClassCastException.
            val item = get(index) as JSONObject
            index++
            return item
        }
    }
    // every iteration of the sequence shares the same single-pass iterator
    return Sequence { iterator }
}

/**
 * reified T lets toTypedArray build an Array<T>; non-object elements are dropped first, so a
 * three-element input holding one number yields two items.
 */
inline fun <reified T> parseArray(array: JSONArray?, parser: (JSONObject) -> T): Array<T>? =
        if (array == null) null
        else (0 until array.length()).mapNotNull { pos -> array.optJSONObject(pos) }.map { parser(it) }.toTypedArray()

fun JSONArray?.parseFloatList(): ArrayList<Float>? =
        this?.let { array ->
            ArrayList<Float>(array.length()).apply {
                // Elements pass through their string form, so 1.5 and "1.5" both parse;
                // non-numeric text throws NumberFormatException.
                for (pos in 0 until array.length()) this += array.getString(pos).toFloat()
            }
        }

fun JSONArray?.parseIntList(): ArrayList<Int>? =
        this?.let { array ->
            ArrayList<Int>(array.length()).apply {
                for (pos in 0 until array.length()) this += array.getInt(pos)
            }
        }

/**
 * Fills and returns the caller's map itself; a parsed key that already exists replaces the earlier
 * value.
 */
fun <K, T> parseIntoMap(
        array: JSONArray?,
        parser: (JSONObject) -> T,
        keyProvider: (T) -> K,
        map: HashMap<K, T>
): HashMap<K, T>? {
    if (array == null) {
        return null
    }
    for (pos in 0 until array.length()) {
        array.optJSONObject(pos)?.let {
            val obj = parser(it)
            map.put(keyProvider(obj), obj)
        }
    }
    return map
}

fun <T> parseIntoSparseArray(
        array: JSONArray?,
        parser: (JSONObject) -> T,
        keyProvider: (T) -> Int,
        map: SparseArray<T>
): SparseArray<T>? {
    if (array == null) {
        return null
    }
    for (pos in 0 until array.length()) {
        array.optJSONObject(pos)?.let {
            val obj = parser(it)
            map.put(keyProvider(obj), obj)
        }
    }
    return map
}

fun <T> parseList(array: JSONArray?, parser: (JSONObject) -> T): ArrayList<T>? =
        if (array == null) null
        else ArrayList<T>(array.length()).apply {
            for (pos in 0 until array.length()) {
                array.optJSONObject(pos)?.let {
                    this += parser(it)
                }
            }
        }

/**
 * For duplicate keys the last element wins, e.g. keys 7, 3, 7 leave two entries.
 */
fun <K, T> parseMap(
        array: JSONArray?,
        parser: (JSONObject) -> T,
        keyProvider: (T) -> K
): HashMap<K, T>? {
    if (array == null) {
        return null
    }

    return HashMap<K, T>().apply {
        for (pos in 0 until array.length()) {
            array.optJSONObject(pos)?.let {
                val obj = parser(it)
                put(keyProvider(obj), obj)
            }
        }
    }
}

/**
 * SparseArray.put overwrites a repeated int key, so later elements win here too.
 */
fun <T> parseSparseArray(
        array: JSONArray?,
        parser: (JSONObject) -> T,
        keyProvider: (T) -> Int
): SparseArray<T>? {
    if (array == null) {
        return null
    }

    return SparseArray<T>().apply {
        for (pos in 0 until array.length()) {
            array.optJSONObject(pos)?.let {
                val obj = parser(it)
                put(keyProvider(obj), obj)
            }
        }
    }
}

fun JSONArray?.parseStringArray(): Array<String>? =
        this?.let { array -> Array(array.length()) { pos -> array.getString(pos) } }

fun JSONArray?.parseStringList(): ArrayList<String>? =
        this?.let { array ->
            ArrayList<String>().apply {
                // Each element's toString is stored, so numbers and nested objects become text.
                for (pos in 0 until array.length()) array[pos]?.let { this += it.toString() }
            }
        }

/**
 * Items are appended after any existing elements, in list order.
 */
fun <T> JSONArray.putAll(data: List<T>, serializer: (T) -> JSONObject) {
    for (serializedItem in data.asSequence().map(serializer)) {
        put(serializedItem)
    }
}

inline fun <T> JSONArray.toSet(parser: (JSONObject) -> T): Set<T> =
        mutableSetOf<T>().also { set ->
            for (index in 0 until length()) {
                // Non-object elements are skipped and equal parsed items collapse, so the set can
                // be smaller than the array.
                val dataItem = get(index)
                if (dataItem is JSONObject) {
                    set += parser(dataItem)
                }
            }
        }
