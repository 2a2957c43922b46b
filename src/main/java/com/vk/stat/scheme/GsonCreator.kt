/*
 * Builds the Gson for statistics scheme objects. Property names go from camelCase to snake_case,
 * and every enum is written and read by one factory in place of Gson's default name mapping.
 */
package com.vk.stat.scheme

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Gson for the statistics scheme: snake_case field names, enums as their lower-case names.
 */
internal object GsonCreator {

    fun create(): Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .registerTypeAdapterFactory(LowerCaseEnumFactory)
        .create()

    private object LowerCaseEnumFactory : TypeAdapterFactory {
        override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            val raw = type.rawType
            // Returning null makes Gson fall back to its other adapters for every non-enum type.
            if (!raw.isEnum) return null
            @Suppress("UNCHECKED_CAST")
            return object : TypeAdapter<T>() {
                override fun write(out: JsonWriter, value: T?) {
                    // For example, EventScreen.SILENT_AUTH is written as silent_auth.
                    if (value == null) out.nullValue() else out.value((value as Enum<*>).name.lowercase())
                }

                override fun read(reader: JsonReader): T? {
                    if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                        return null
                    }
                    val name = reader.nextString()
                    // Matching ignores case, so both silent_auth and SILENT_AUTH read back to the
                    // constant; a name with no constant yields null rather than an error.
                    return raw.enumConstants.firstOrNull { (it as Enum<*>).name.equals(name, ignoreCase = true) } as T?
                }
            }
        }
    }
}
