/*
 * Turns a config server's JSON answer into a DTORawConfiguration: ConfigurationJsonParser builds
 * the settings, using resources taken from the context, and the raw body text is kept beside them.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.config.ConfigResourceProvider
import ru.pelraro.config.ConfigurationJsonParser
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.config.dto.DTORawConfigurationImpl
import ru.pelraro.mailapp.RequiredFieldException
import ru.pelraro.network.NetworkCommand

/**
 * The configuration a config server answered with, kept with its JSON text; an unparsable answer
 * fails the command.
 */
internal fun parseConfiguration(context: Context, response: NetworkCommand.Response): DTORawConfiguration {
    try {
        val settings = ConfigurationJsonParser(ConfigResourceProvider(context)).parseConfiguration(JSONObject(response.body))
        return DTORawConfigurationImpl(settings, response.body)
    } catch (e: JSONException) {
        throw NetworkCommand.PostExecuteException(e)
    } catch (e: RequiredFieldException) {
        throw NetworkCommand.PostExecuteException(e)
    }
}
