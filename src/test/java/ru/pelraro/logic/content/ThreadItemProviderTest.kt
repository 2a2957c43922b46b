/*
 * Checks that the item provider builds references from mail entries. A message visited through the
 * MailItem2 interface becomes a message reference in its own folder. A thread becomes a thread
 * reference whose container is the folder the provider was created for.
 */
package ru.pelraro.logic.content

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation

class ThreadItemProviderTest {

    @Test
    fun eachEntryKindVisitsItsOwnReferenceAndAThreadGoesThroughItsFolderRepresentation() {
        val message = MailMessage().apply { id = "m1"; accountName = "a@x.ru"; folderId = 5 }
        val thread = MailThread().apply { id = "t1"; accountName = "a@x.ru" }
        // The thread gets representations in folders 3 and 7, so the expected container 7 is not
        // the folder of its first representation.
        listOf(3L, 7L).forEach { folder ->
            thread.mailThreadRepresentations.add(MailThreadRepresentation().apply { folderId = folder; mailThread = thread })
        }

        // The cast gives access to acceptVisitor, so the message reaches the provider through the
        // visitor interface.
        val messageRef = (message as MailItem2<*>).acceptVisitor(ThreadItemProvider(5))
        val threadRef = ThreadItemProvider(7).createThreadItem(thread)

        assertEquals(listOf(MailEntityType.MESSAGE, "m1", "5"), listOf(messageRef.entityType, messageRef.entityId, messageRef.containerId))
        assertEquals(listOf(MailEntityType.THREAD, "t1", "7"), listOf(threadRef.entityType, threadRef.entityId, threadRef.containerId))
    }
}
