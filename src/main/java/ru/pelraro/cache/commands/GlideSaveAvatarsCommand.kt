/*
 * Starts a preload of avatar URLs that need authorisation for one account, using an ImagePreloader
 * on the "COMPUTATION" executor. The command returns OK right after the preload call, without
 * waiting for a result. Success or failure reaches only the listener, which just logs it.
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

@LogConfig(logLevel = Level.D, logTag = "GlideSaveAvatarsCommand")
class GlideSaveAvatarsCommand(
        private val context: Context,
        params: Params
) : Command<GlideSaveAvatarsCommand.Params, CommandStatus<*>>(params) {

    companion object {
        private val log = Log.getLog(GlideSaveAvatarsCommand::class.java)
    }

    /**
     * One listener per command; its callbacks only log and never change the returned status.
     */
    private val listener = AvatarsLoadListener()

    override fun onExecute(executorSelector: ExecutorProvider): CommandStatus<Unit> {
        log.d("Caching avatars using Glide started!")
        log.d("Avatars required auth count: ${params.imageUrlsRequiredAuth.size}")

        ImagePreloader(context).apply {
            setListener(listener)
            // The list is copied to an array for the preloader, together with the account the URLs
            // need.
            preloadAvatars(params.imageUrlsRequiredAuth.toTypedArray(), params.account)
        }

        // OK means the preload was requested, not that any avatar was cached.
        return CommandStatus.OK()

    }

    override fun selectCodeExecutor(executorSelector: ExecutorProvider): CommandExecutor = executorSelector.getExecutor("COMPUTATION")

    /**
     * Data class, so two commands' params are equal when the URL lists and the account are equal.
     */
    data class Params(val imageUrlsRequiredAuth: List<String>,
                      val account: Account)

    /**
     * A nested class without an outer reference; it reaches the companion's log directly.
     */
    class AvatarsLoadListener : ImagePreloader.Listener {

        override fun onLoadFailed() {
            log.e("Loading avatars has failed!")
        }

        override fun onLoadCompleted() {
            log.d("Loading avatars has completed successfully!")
        }
    }
}
