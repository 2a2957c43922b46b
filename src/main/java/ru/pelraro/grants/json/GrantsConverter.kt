/*
 * Serializes a list of grant values to a JSON string with Gson.
 */
package ru.pelraro.grants.json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import ru.pelraro.glasha.domain.enums.GrantsEnum

class GrantsConverter {

    /**
     * Captures the generic element type that erasure would otherwise lose.
     */
    private val type: Type = object : TypeToken<List<GrantsEnum>>() {}.type

    fun toJson2(grants: List<GrantsEnum>): String = Gson().toJson(grants, type)

}
