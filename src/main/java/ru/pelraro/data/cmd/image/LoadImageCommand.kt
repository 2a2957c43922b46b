/*
 * Downloads an image by address on the network executor, using one shared OkHttp client, and
 * decodes it into a drawable. Every failure gives a Result whose drawable is null rather than an
 * exception: an unsuccessful answer, a missing or undecodable body, an I/O error or a malformed
 * address.
 */
package ru.pelraro.data.cmd.image

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import okhttp3.OkHttpClient
import okhttp3.Request
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.io.IOException

/**
 * Loads a picture by its address (a theme's background, say) for the login it is shown to; the
 * result holds it as a drawable, or none when it could not be loaded.
 */
@LogConfig(logTag = "LoadImageCommand", logLevel = Level.D)
class LoadImageCommand(private val context: Context, params: Params) : Command<LoadImageCommand.Params, LoadImageCommand.Result?>(params) {

    override fun onExecute(executorProvider: ExecutorProvider): Result? {
        return try {
            // use closes the response and its body stream whether decoding finishes or throws.
            client.newCall(Request.Builder().url(params.uri).build()).execute().use { response ->
                val body = response.body()
                // decodeStream returns null for bytes it cannot decode, which gives a null
                // drawable.
                val bitmap = if (response.isSuccessful && body != null) BitmapFactory.decodeStream(body.byteStream()) else null
                Result(bitmap?.let { BitmapDrawable(context.resources, it) })
            }
        } catch (e: IOException) {
            log.e("Image ${params.uri} failed", e)
            Result(null)
        } catch (e: IllegalArgumentException) {
            log.e("Bad image address ${params.uri}", e)
            Result(null)
        }
    }

    override fun selectCodeExecutor(executorProvider: ExecutorProvider): CommandExecutor = executorProvider.getExecutor("NETWORK")

    class Params(val uri: String, val login: String) {
        class Builder(private val uri: String) {
            /**
             * Stays empty unless setLogin is called before build.
             */
            private var login = ""

            fun setLogin(login: String): Builder {
                this.login = login
                return this
            }

            fun build(context: Context): Params = Params(uri, login)
        }
    }

    class Result(val drawable: Drawable?)

    companion object {
        private val log = Log.getLog(LoadImageCommand::class.java)
        /**
         * One client for every instance, so connections and threads are shared between loads.
         */
        private val client = OkHttpClient()
    }
}
