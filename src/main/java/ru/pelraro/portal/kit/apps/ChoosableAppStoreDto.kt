package ru.pelraro.portal.kit.apps

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * What is stored of an app choice: the app id and whether it is chosen.
 */
data class ChoosableAppStoreDto(val appId: String, val isChosen: Boolean) {

    companion object {
        private const val KEY_APP_ID = "appId"
        private const val KEY_CHOSEN = "isChosen"

        /**
         * A JSON array of objects, in list order.
         */
        fun serialize(apps: List<ChoosableAppStoreDto>): String {
            val array = JSONArray()
            apps.forEach { array.put(JSONObject().put(KEY_APP_ID, it.appId).put(KEY_CHOSEN, it.isChosen)) }
            return array.toString()
        }

        /**
         * Null, empty or malformed text gives an empty list.
         */
        fun deserialize(json: String?): List<ChoosableAppStoreDto> {
            if (json.isNullOrEmpty()) return emptyList()
            return try {
                val array = JSONArray(json)
                (0 until array.length()).map {
                    val item = array.getJSONObject(it)
                    ChoosableAppStoreDto(item.getString(KEY_APP_ID), item.getBoolean(KEY_CHOSEN))
                }
            } catch (e: JSONException) {
                emptyList()
            }
        }
    }
}
