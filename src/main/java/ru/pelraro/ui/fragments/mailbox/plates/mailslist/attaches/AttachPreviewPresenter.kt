/*
 * Builds the attachment preview strip for a mail list item and handles actions on its previews.
 * buildPlate returns either the message's real attachments or null placeholders, together with a
 * scroll offset remembered per message id, which showAttachMenu writes. downloadAttach starts a
 * load through the attach loader and logs an analytics event, while openAttach only logs one. The
 * init block subscribes to the loader's result stream. A finished load then either saves content
 * or opens the attachment through the navigator, and an error cancels.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches

import kotlin.math.max
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.interactors.AppComponent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.MailItem
import ru.pelraro.mailbox.cmd.Either
import ru.pelraro.arch.observable.ObservableBinder
import ru.pelraro.ui.webview.AttachLoader
import ru.pelraro.ui.webview.MailContentListener

class AttachPreviewPresenter(
    interactorFactory: AppComponent,
    private val navigator: MailContentListener,
    private val analytics: MailAppAnalytics,
    configuration: Configuration,
    private val dataManager: MailContentManager
) : AttachesPlateCallbacks {

    private val interactor = interactorFactory.attachLoader
    private val previewsConfig: Configuration.MailsListAttachPreviewsConfig = configuration.mailsListAttachPreviewsConfig
    /**
     * Scroll position per message id: showAttachMenu stores it and buildPlate reads it back, so a
     * rebuilt plate starts where it was left.
     */
    private val scrollOffsets = mutableMapOf<String, Int>()

    private fun createPlaceholders(count: Int): List<AttachInformation?> {
        return arrayOfNulls<AttachInformation>(count).toMutableList()
    }

    private fun isFolderAllowed(folderId: Long): Boolean {
        return previewsConfig.isEnabled(folderId)
    }

    override fun buildPlate(message: MailItem<*>): AttachesPreviewViewModel {
        val messageAttaches = message.attaches
        val attaches = if (messageAttaches.isEmpty()) {
            // return placeholders for attaches
            createPlaceholders(max(1, message.attachesCount))
        } else {
            messageAttaches
        }
        // A message with no stored position starts at offset 0.
        val rememberedScroll = scrollOffsets[message.mailMessageId] ?: 0
        return AttachesPreviewViewModel(attaches, rememberedScroll)
    }

    override fun showAttachMenu(message: MailItem<*>, position: Int) {
        scrollOffsets[message.mailMessageId] = position
    }

    override fun downloadAttach(messageId: String, folderId: Long, attach: AttachInformation, position: Int, index: Int) {
        val downloadSizeAlways = null
        interactor.loadAttach(messageId, position, downloadSizeAlways, attach)
        analytics.onAttachPreviewFromListClicked(index, messageId, folderId, getAccount())
    }

    override fun openAttach(messageId: String, folderId: Long, attach: AttachInformation, position: Int, index: Int) {
        analytics.onAttachPreviewFromListLongClicked(index, messageId, folderId, getAccount())
    }

    /**
     * When there is no active login, an empty string is passed to analytics.
     */
    override fun getAccount(): String = dataManager.activeLogin ?: ""

    override fun isAttachable(message: MailItem<*>): Boolean {
        // Both checks must pass: the message has an attachment and the previews config enables its
        // folder.
        return message.hasAttach() && isFolderAllowed(message.folderId)
    }

    init {
        ObservableBinder.bind(interactor.loadResultCallback) { result: Either<AttachLoader.LoadResult, Unit> ->
            when (result) {
                is Either.OutcomeSuccess -> {
                    val loadResult = result.value
                    // An attachId takes priority, so the content is saved rather than opened. When
                    // both attachId and attachInfo are null, nothing happens.
                    if (loadResult.attachId != null) {
                        navigator.saveContent(loadResult.content, loadResult.attachId, loadResult.pos)
                    } else if (loadResult.attachInfo != null) {
                        navigator.openAttach(loadResult.content, loadResult.attachInfo, loadResult.pos)
                    }
                }
                is Either.OutcomeError -> navigator.onCancel()
            }
        }
    }
}
