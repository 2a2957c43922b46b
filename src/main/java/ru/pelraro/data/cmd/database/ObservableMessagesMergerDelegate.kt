package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.MailMessage

/**
 * Hears what a merge of a folder's references did to its letters: a letter the database lacked is
 * stored, and every step is kept in the merge log (inserted, changed, or the whole list replaced)
 * until reset.
 */
class ObservableMessagesMergerDelegate(
    private val messageDao: Dao<MailMessage, *>,
    val account: String,
    val folderId: Long
) {

    class Inserted(val message: MailMessage, val position: Int) : MergeGroup<MailMessage>

    class Changed(val message: MailMessage, val old: MailMessage, val position: Int) : MergeGroup<MailMessage>

    class Replaced(val messages: List<MailMessage>) : MergeGroup<MailMessage>

    private val log = mutableListOf<MergeGroup<MailMessage>>()

    val mergeLog: List<MergeGroup<MailMessage>>
        get() = log.toList()

    fun onMessageInserted(message: MailMessage, position: Int) {
        messageDao.createOrUpdate(message)
        log.add(Inserted(message, position))
    }

    fun onMessageChanged(message: MailMessage, old: MailMessage, position: Int) {
        log.add(Changed(message, old, position))
    }

    fun replaceMessages(messages: List<MailMessage>) {
        log.clear()
        log.add(Replaced(messages))
    }

    fun reset() {
        log.clear()
    }
}
