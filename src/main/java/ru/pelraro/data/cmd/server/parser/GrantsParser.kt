/*
 * Builds a FolderGrants for each item in a JSON array that has an "owner" object. Each owner's
 * grants map becomes a set of GrantsEnum values.
 */
package ru.pelraro.data.cmd.server.parser

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.grants.domain.FolderGrants
import ru.pelraro.glasha.domain.enums.GrantsEnum

object GrantsParser {

    @Throws(JSONException::class)
    private fun parseGrants(json: JSONObject): Set<GrantsEnum> {
        val grants = mutableSetOf<GrantsEnum>()
        // Only keys whose value is true are kept. The set drops duplicate enum values.
        val grantsKeys = json.keys()
        while (grantsKeys.hasNext()) {
            val grantName = grantsKeys.next()
            if (json.getBoolean(grantName)) {
                grants.add(GrantsEnum.fromString(grantName))
            }
        }
        return grants
    }

    @Throws(JSONException::class)
    fun parseOwnedItems(body: JSONArray, account: String?): List<FolderGrants> {
        val itemCount = body.length()
        val items = mutableListOf<FolderGrants>()
        for (i in 0 until itemCount) {
            val item = body.getJSONObject(i)
            // Items without "owner" are skipped, so the result can be shorter than the array.
            if (item.has("owner")) {
                val owner = item.getJSONObject("owner")
                // A missing email becomes the literal text "null", not a Kotlin null.
                val email = owner.optString("email", "null")
                val folderId = item.getLong("id")
                val grants = owner.getJSONObject("grants")
                // the leading id keeps its default value
                items.add(FolderGrants(account = account, ownerEmail = email, folderId = folderId, grants = parseGrants(grants)))
            }
        }
        return items
    }
}
