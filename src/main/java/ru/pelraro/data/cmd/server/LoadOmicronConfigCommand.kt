/*
 * Requests the configuration from the host and scheme set under the omicron preference key,
 * without signing. A successful answer becomes a DTORawConfiguration through parseConfiguration.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import java.net.HttpURLConnection
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.HostConfig
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.UrlPath

/**
 * Loads the experiment configuration. A 304 answer means the held configuration is current and
 * gives NOT_MODIFIED.
 */
@HostConfig(prefKey = "omicron", defSchemeStrRes = "string/omicron_default_scheme", defHostStrRes = "string/omicron_default_host", needSign = false)
@UrlPath(pathSegments = ["api", "v1", "omicron", "config"])
class LoadOmicronConfigCommand(context: Context, params: OmicronParams) :
    NetworkCommand<OmicronParams, DTORawConfiguration>(context, params) {

    override fun onPostExecuteRequest(response: NetworkCommand.Response): DTORawConfiguration =
        parseConfiguration(context, response)

    override fun getCustomDelegate(): CustomDelegate = object : CustomDelegate() {
        // Only status 304 is intercepted here: it becomes NOT_MODIFIED instead of the status the
        // default handling gives. Every other error answer goes to the inherited onError.
        override fun onError(response: NetworkCommand.Response): CommandStatus<*> =
            if (response.statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) CommandStatus.NOT_MODIFIED<Any>() else super.onError(response)
    }
}
