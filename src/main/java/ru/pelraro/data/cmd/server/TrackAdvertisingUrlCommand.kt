/*
 * Fetches an advertising tracking URL untouched and reports the HTTP status; the callback builds
 * the request from the URL alone and adds, signs and sets nothing.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import android.net.Uri
import ru.pelraro.network.CommandCallback
import ru.pelraro.network.NetworkCommand
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Requests an advertising tracking URL as it is (a GET, no platform parameters); the answer is
 * its HTTP status code.
 */
@LogConfig(logLevel = Level.D, logTag = "TrackAdvertisingUrlCommand")
class TrackAdvertisingUrlCommand(context: Context, params: Params) :
    NetworkCommand<TrackAdvertisingUrlCommand.Params, Int>(context, params, TrackingUrlCallback(params.url)) {

    /**
     * False so no platform parameters are appended and the tracked URL stays as given.
     */
    override fun needPlatformParams(): Boolean = false

    /**
     * The body is not read; any status, e.g. 204 or 404, is returned as the result.
     */
    override fun onPostExecuteRequest(response: NetworkCommand.Response): Int = response.statusCode

    data class Params(val url: String)

    private class TrackingUrlCallback(private val url: String) : CommandCallback {
        override fun getUrlBuilder(): Uri.Builder = Uri.parse(url).buildUpon()

        override fun getPlatformSpecificParams(builder: Uri.Builder) {}

        override fun getUserAgent(): String? = null

        override fun sign(builder: Uri.Builder, params: CommandCallback.SignParams) {}
    }
}
