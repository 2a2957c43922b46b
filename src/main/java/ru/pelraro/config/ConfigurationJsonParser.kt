/*
 * Turns a configuration JSON object into AppSettings2: JsonModifier first rewrites the object,
 * then DTOConfigurationJsonParser builds the settings from the result. A duplicated key found
 * while rewriting is reported to the error listener and rethrown as a JSONException, so callers
 * handle that case as an ordinary JSON error.
 */
package ru.pelraro.config

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.mailapp.AppSettings2
import ru.pelraro.mailapp.DTOConfigurationJsonParser
import ru.pelraro.mailapp.ParsingConfigErrorListener
import ru.pelraro.mailapp.RequiredFieldException
import ru.pelraro.utils.json.modifier.DuplicateKeyException
import ru.pelraro.utils.json.modifier.JsonModifier

class ConfigurationJsonParser(private val analyticsSender: ParsingConfigErrorListener) {

    /**
     * Parse Configuration from Json Object
     *
     * @exception JSONException for all JSON parsing error
     */
    @Throws(JSONException::class, RequiredFieldException::class)
    fun parseConfiguration(json: JSONObject): AppSettings2 {
        try {
            // Rewriting runs before parsing, so the DTO parser sees the modified object rather
            // than the input.
            val modifiedJson: JSONObject = JsonModifier().modify(json)
            return DTOConfigurationJsonParser(analyticsSender).parse(modifiedJson)
        } catch (e: DuplicateKeyException) {
            analyticsSender.sendParsingConfigError(e.key, "key_duplication", "configuration_not_accepted")
            throw JSONException("Key '${e.key}' duplication")
        }
    }
}
