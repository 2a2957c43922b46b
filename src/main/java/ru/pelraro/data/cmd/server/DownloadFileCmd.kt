/*
 * Streams a url's response body straight into a target file with an OkHttp client shared by all
 * instances, on the NETWORK executor. The target's parent directories are created before writing,
 * and a transport failure removes whatever was written.
 */
package ru.pelraro.data.cmd.server

import android.content.Context
import java.io.File
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Downloads the file at the url into the given file: OK with the Result, ERROR when the response
 * is not successful or the download fails (a partly written file is removed).
 */
@LogConfig(logTag = "DownloadFileCmd", logLevel = Level.D)
class DownloadFileCmd(context: Context, params: Params) : Command<DownloadFileCmd.Params, CommandStatus<*>>(params) {

    override fun selectCodeExecutor(executorProvider: ExecutorProvider): CommandExecutor = executorProvider.getExecutor("NETWORK")

    override fun onExecute(executorProvider: ExecutorProvider): CommandStatus<*> {
        val target = params.file
        return try {
            // use closes the response on every path, including the early return of ERROR inside
            // the lambda, which leaves onExecute directly.
            client.newCall(Request.Builder().url(params.url).build()).execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    log.w("Download of ${params.url} answered ${response.code()}")
                    return CommandStatus.ERROR<Any>()
                }
                // The result of mkdirs is ignored; if the directory can't be made, opening the
                // output stream throws IOException and the catch below handles it.
                target.parentFile?.mkdirs()
                body.byteStream().use { input -> target.outputStream().use { input.copyTo(it) } }
                CommandStatus.OK(Result(target))
            }
        } catch (e: IOException) {
            log.e("Download of ${params.url} failed", e)
            // An IOException can strike midway through the copy, so the target is deleted rather
            // than left half written; deleting a file that was never created just returns false.
            target.delete()
            CommandStatus.ERROR<Any>()
        } catch (e: IllegalArgumentException) {
            // A malformed url fails in Request.Builder before any file is opened, so nothing is
            // deleted here.
            log.e("Bad url ${params.url}", e)
            CommandStatus.ERROR<Any>()
        }
    }

    data class Params(val file: File, val url: String)

    data class Result(val file: File)

    companion object {
        private val log = Log.getLog(DownloadFileCmd::class.java)
        private val client = OkHttpClient()
    }
}
