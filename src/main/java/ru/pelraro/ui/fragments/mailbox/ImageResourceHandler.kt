/*
 * Answers WebView image requests whose URL matches the given pattern. It downloads the referenced
 * file into memory through a server command and wraps the bytes in a WebResourceResponse.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceResponse
import java.io.InputStream
import java.util.regex.Pattern
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.server.DownloadFileInMemoryCmd
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommand
import ru.pelraro.serverapi.ServerApi
import ru.pelraro.utils.Locator

class ImageResourceHandler(
    private val urlMatcher: Pattern,
    private val context: Context
) {
    fun matchesUrl(url: String): Boolean = urlMatcher.matcher(url).matches()

    fun interceptInMemory(url: String, login: String): WebResourceResponse? {
        val uri = Uri.parse(url)
        // The file reference comes from the id query parameter. A URL without it yields null and
        // issues no request.
        val ref = uri.getQueryParameter("id") ?: return null

        val cmd = DownloadFileInMemoryCmd(
            context,
            DownloadFileInMemoryCmd.Params(login, null, ref)
        )
        // Runs the command under this login through the located RequestArbiter and unwraps it with
        // getOrThrow. A status that is not OK then leads to null below.
        val result = ServerApi.createCommand(context, login, null, cmd)
            .execute(Locator.locate(context, RequestArbiter::class.java))
            .getOrThrow()

        return if (NetworkCommand.statusOK(result)) {
            // For an OK status, the data is expected to be an InputStream. It is returned with a
            // generic image MIME type so the WebView can sniff the real format.
            WebResourceResponse("image/*", "binary", (result as CommandStatus.OK<*>).data as InputStream)
        } else {
            null
        }
    }
}
