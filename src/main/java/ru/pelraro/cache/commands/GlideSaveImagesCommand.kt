/*
 * Requests a preload of plain image URLs and auth-required image URLs through an ImagePreloader on
 * the "COMPUTATION" executor, then returns OK at once. Inputs are kept in fields, not in the base
 * params, which are null. The outcome is only logged by the listener.
 */
package ru.pelraro.cache.commands

import android.accounts.Account
import android.content.Context
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.ui.fragments.mailbox.ImagePreloader
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "GlideSaveImagesCommand")
class GlideSaveImagesCommand(
        private val context: Context,
        private val imageUrls: List<String>,
        private val imageUrlsRequiredAuth: List<String>,
        private val account: Account?
) : Command<String, CommandStatus<Unit>>(null) {

    companion object {
        private val log = Log.getLog(GlideSaveImagesCommand::class.java)
    }

    private val listener = ImagesLoadListener()

    override fun onExecute(executorSelector: ExecutorProvider): CommandStatus<Unit> {
        log.d("Caching images using Glide started!")
        log.d("Ordinary images count: ${imageUrls.size}")
        log.d("Images required auth count: ${imageUrlsRequiredAuth.size}")

        ImagePreloader(context).apply {
            setListener(listener)
            // Both lists are copied to arrays, and the preloader gets plain and auth-required URLs
            // separately.
            preloadImages(imageUrls.toTypedArray(), imageUrlsRequiredAuth.toTypedArray(), account)
        }

        // Returned whatever the preload later does; failures show only in the log.
        return CommandStatus.OK()
    }

    override fun selectCodeExecutor(executorSelector: ExecutorProvider): CommandExecutor = executorSelector.getExecutor("COMPUTATION")

    /**
     * Like the avatar listener, it only logs and holds no state.
     */
    class ImagesLoadListener : ImagePreloader.Listener {

        override fun onLoadFailed() {
            log.e("Loading images has failed!")
        }

        override fun onLoadCompleted() {
            log.d("Loading images has completed successfully!")
        }
    }
}
