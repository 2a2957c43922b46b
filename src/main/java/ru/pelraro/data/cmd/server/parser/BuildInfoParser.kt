/*
 * Reads the int "build" and long "beta_time" into a BetaState, throwing JSONException if either is
 * missing.
 */
package ru.pelraro.data.cmd.server.parser

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.beta.BetaState

class BuildInfoParser : BaseParser<BetaState>() {
    @Throws(JSONException::class)
    override fun parse(json: JSONObject): BetaState {
        return json.run { BetaState(getInt("build"), getLong("beta_time")) }
    }
}
