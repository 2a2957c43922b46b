package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation

/**
 * Makes the delegate that hears a folder's reference merge. Of the tables handed in, the letters'
 * own is the one the delegate writes (a letter missing from it is stored); contents and threads
 * are read by the entity loaders instead.
 */
class ObservableMessagesMergerDelegateFactory {

    fun create(messageDao: Dao<MailMessage, *>,
               @Suppress("UNUSED_PARAMETER") contentDao: Dao<MailMessageContent, *>,
               @Suppress("UNUSED_PARAMETER") threadRepresentationDao: Dao<MailThreadRepresentation, *>,
               @Suppress("UNUSED_PARAMETER") threadDao: Dao<MailThread, *>,
               account: String,
               folderId: Long): ObservableMessagesMergerDelegate =
        ObservableMessagesMergerDelegate(messageDao, account, folderId)
}
