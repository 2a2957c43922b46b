/*
 * Reads and writes StateWrapper with a plain Gson; input that parses to null, such as an empty
 * string, gives a fresh StateWrapper.
 */
package com.vk.stat.utils

import com.google.gson.Gson
import com.vk.stat.storage.state.StateWrapper

/**
 * Saved event state as JSON.
 */
internal class EventStateParser {
    private val gson = Gson()

    fun fromJson(json: String): StateWrapper = gson.fromJson(json, StateWrapper::class.java) ?: StateWrapper()

    fun toJson(stateWrapper: StateWrapper): String = gson.toJson(stateWrapper)
}
