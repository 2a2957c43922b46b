/*
 * Answers WebView script requests whose URL matches the given pattern by downloading the script
 * through a file-downloading command group.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.webkit.WebResourceResponse
import java.util.regex.Pattern
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.logic.cmd.filedownload.FileDownloadingCommandGroup
import ru.pelraro.mailbox.cmd.CommandResult
import ru.pelraro.mailbox.cmd.Either
import ru.pelraro.utils.Locator

class JsResourceHandler(
    private val urlMatcher: Pattern,
    private val context: Context
) {

    fun matchesUrl(url: String): Boolean = urlMatcher.matcher(url).matches()

    /**
     * Waits for the command result. Only a successful execution with a successful outcome produces
     * a response with a JavaScript MIME type. Any other execution result, and an error outcome,
     * return null.
     */
    fun loadScript(url: String): WebResourceResponse? {
        val result = FileDownloadingCommandGroup(context, url, "js")
            .execute(Locator.locate(context, RequestArbiter::class.java))
            .await()

        return when (result) {
            is CommandResult.SuccessExecutionResult -> {
                when (val either = result.result) {
                    is Either.OutcomeSuccess ->
                        WebResourceResponse("text/javascript", "binary", either.value.inputStream())
                    is Either.OutcomeError -> null
                }
            }
            else -> null
        }
    }
}
