/*
 * Loads a mail attachment through the attach loader and sends the outcome to the attach content
 * view. A success with an attach id is opened, a success with attach info is saved, and an error
 * asks the view to retry.
 */
package ru.pelraro.ui.webview

import ru.pelraro.arch.observable.ObservableBinder
import ru.pelraro.mailbox.cmd.Either
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "PresenterOpenAttachDelegate")
internal class OpenAttachDelegate(private val listener: AttachContentView,
                                  interactorFactory: ComponentProvider,
                                  navigator: MailContentListener) : AttachNavigatorDelegate(navigator) {
    /**
     * The result callback is bound once, while the field is initialised, so the results of every
     * later openUrl call reach the same listener.
     */
    private val interactor: AttachLoader = interactorFactory.getAttachLoader().apply {
        ObservableBinder.bind<Either<AttachLoader.LoadResult, Unit>>(loadResultCallback) { result ->
            when (result) {
                is Either.OutcomeSuccess -> if (result.value.attachId != null) {
                    listener.openAttachment(result.value.content, result.value.attachId, result.value.pos)
                } else if (result.value.attachInfo != null) {
                    listener.saveAttachment(result.value.content, result.value.attachInfo, result.value.pos)
                }
                is Either.OutcomeError -> listener.onRetry()
            }
        }
    }

    override fun openUrl(messageId: String, attachId: String, index: Int) {
        // The index argument is passed as the second argument to loadAttach.
        interactor.loadAttach(messageId, index, attachId, null)
    }
}
