/*
 * Declares a loader that fetches a message's content for an attachment request and publishes
 * either a LoadResult echoing the request's position, id and info, or a failure.
 */
package ru.pelraro.ui.webview

import ru.pelraro.arch.state.StateHolder
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.mailbox.cmd.Either

interface AttachLoader{
    fun loadAttach(messageId: String, pos: Int, attachId: String?, attachInfo: AttachInformation?)
    val loadResultCallback: StateHolder<Either<LoadResult,Unit>>
    data class LoadResult(val content: MailMessageContent, val pos: Int, val attachId: String?, val attachInfo: AttachInformation?)
}
