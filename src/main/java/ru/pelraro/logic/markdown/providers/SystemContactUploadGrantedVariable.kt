/*
 * Exposes at /system_contact_upload_is_granted whether the object that create() returns on the
 * located ContactsBackupWorker reports isEnabled.
 */
package ru.pelraro.logic.markdown.providers

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.addressbook.backup.ContactsBackupWorker
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.MarkdownVariable
import ru.pelraro.utils.Locator

class SystemContactUploadGrantedVariable(context: Context): ContextPathVariable(PATH, context) {

    /**
     * The located object's create() builds a new instance on every resolve, only to ask
     * isEnabled.
     */
    private val variable
        get() = BooleanVariable(Locator.locate(context, ContactsBackupWorker::class.java).create().isEnabled())

    /**
     * The matcher is ignored because the path is fixed. The getter means each resolve reflects the
     * state at call time.
     */
    override fun resolve(matcher: Matcher?): MarkdownVariable = variable

    companion object {
        private const val PATH = "/system_contact_upload_is_granted"
    }
}
