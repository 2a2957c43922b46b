/*
 * Forwards attachment navigation to a MailContentListener: opening by id goes through saveContent,
 * opening by AttachInformation goes to openAttach, and unknown errors go to onCancel, while
 * subclasses supply URL opening.
 */
package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation

abstract class AttachNavigatorDelegate(private val navigator: MailContentListener) {
    fun openAttachById(content: MailMessageContent, targetAttachId: String, position: Int) {
        navigator.saveContent(content, targetAttachId, position)
    }

    fun openAttach(content: MailMessageContent, targetAttach: AttachInformation, position: Int) {
        navigator.openAttach(content,targetAttach,position)
    }

    fun showUnknownError() {
        navigator.onCancel()
    }

    abstract fun openUrl(url: String, title: String, position: Int)
}
