/*
 * Turns changes to a list of entity references into message events for an
 * ObservableMessagesMergerDelegate. Each referenced message is loaded through
 * LoadEntitiesFromReferencesDbCmd for one account. Only MESSAGE references yield insert or change
 * events. Reset is passed straight to the delegate, and replacement converts the whole reference
 * list before passing it on.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.cmd.database.ObservableMessagesMergerDelegate
import ru.pelraro.data.cmd.database.references.LoadEntitiesFromReferencesDbCmd
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "DbEntityReferenceMergeListener")
class DbEntityReferenceMergeListener(
    private val observableMessagesMergerDelegate: ObservableMessagesMergerDelegate,
    private val loader: LoadEntitiesFromReferencesDbCmd,
    private val account: String,
    private val entities: List<MailItem2<*>>
) {
    companion object {
        private val log = Log.getLog(DbEntityReferenceMergeListener::class.java)
    }

    fun onElementInserted(element: MailEntityReference, position: Int) {
        // Messages absent from the database are taken from the in-memory entities
        // that the visitor matches to this reference; a stored message is inserted as loaded.
        if (element.entityType == MailEntityType.MESSAGE) {
            val message = loader.getMessageById(account, element.entityId)
            if (message != null) {
                observableMessagesMergerDelegate.onMessageInserted(message, position)
                return
            }
            log.w("Message not found in DAO")
            // Every entity whose visitor yields a message is inserted at the same position, so
            // several matches all target one index.
            entities
                .mapNotNull { it.acceptVisitor(MessageExtractorVisitor(element)) }
                .forEach { observableMessagesMergerDelegate.onMessageInserted(it, position) }
        }
    }

    fun onElementChanged(element: MailEntityReference, old: MailEntityReference, position: Int) {
        // A change is forwarded only when both references are messages and both resolve in the
        // database. Otherwise it is dropped without logging.
        if (element.entityType == MailEntityType.MESSAGE && old.entityType == MailEntityType.MESSAGE) {
            val changedTo = loader.getMessageById(account, element.entityId)
            val changedOld = loader.getMessageById(account, old.entityId)
            if (changedTo != null && changedOld != null) {
                observableMessagesMergerDelegate.onMessageChanged(changedTo, changedOld, position)
            }
        }
    }

    fun onReset() {
        observableMessagesMergerDelegate.reset()
    }

    fun onElementsReplaced(newElements: List<MailEntityReference>) {
        // The whole list is resolved in one loader call and handed over as a single replacement
        // rather than as separate inserts.
        val messages = loader.getMessagesByReferences(account, newElements)
        observableMessagesMergerDelegate.replaceMessages(messages)
    }
}
