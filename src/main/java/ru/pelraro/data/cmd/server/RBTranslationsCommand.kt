package ru.pelraro.data.cmd.server

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.config.ConfigurationJsonParser
import ru.pelraro.config.ConfigurationParserDelegate
import ru.pelraro.config.dto.StringResEntriesMapper
import ru.pelraro.config.translation.TranslationsData
import ru.pelraro.mailapp.RequiredFieldException
import ru.pelraro.network.HostConfig
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath

/**
 * Loads the translated strings from the rb server: a configuration document whose translations
 * become the entries, kept with the text they came from so they can be cached.
 */
@HostConfig(prefKey = "rb", defSchemeStrRes = "string/rb_default_scheme", defHostStrRes = "string/rb_default_host", needSign = false)
@UrlPath(pathSegments = ["api", "v1", "rb", "translations"])
class RBTranslationsCommand(context: Context) : NetworkCommand<Void?, TranslationsData>(context, null) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): TranslationsData {
        try {
            val settings = ConfigurationJsonParser(ConfigurationParserDelegate()).parseConfiguration(JSONObject(response.body))
            return TranslationsData(StringResEntriesMapper().map(settings.config.translations.strings), response.body)
        } catch (e: JSONException) {
            throw NetworkCommand.PostExecuteException(e)
        } catch (e: RequiredFieldException) {
            throw NetworkCommand.PostExecuteException(e)
        }
    }
}
