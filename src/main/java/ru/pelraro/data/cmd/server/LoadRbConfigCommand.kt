/*
 * Requests the configuration from the host and scheme set under the rb preference key, without
 * signing, and turns the answer into a DTORawConfiguration through parseConfiguration. Unlike the
 * omicron load, it has no custom delegate, so a 304 is never turned into NOT_MODIFIED.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.network.HostConfig
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath

/**
 * Loads the base configuration served for a slot.
 */
@HostConfig(prefKey = "rb", defSchemeStrRes = "string/rb_default_scheme", defHostStrRes = "string/rb_default_host", needSign = false)
@UrlPath(pathSegments = ["api", "v1", "rb", "config"])
class LoadRbConfigCommand(context: Context, params: RbParams) :
    NetworkCommand<RbParams, DTORawConfiguration>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): DTORawConfiguration =
        parseConfiguration(context, response)
}
