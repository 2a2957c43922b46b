package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.config.PushConfigurationType
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider
import ru.pelraro.util.push.Entity
import ru.pelraro.util.push.NewMailPush
import ru.pelraro.util.push.NotificationUpdater

@RunWith(RobolectricTestRunner::class)
class GetDataForPushesCommandTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun <T> dao(clazz: Class<T>): Dao<T, Any> =
            OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(clazz)

    @Test
    fun eachPushGetsItsFolderAndTheRepliesOfItsReplyCategory() {
        val pushDao = dao(NewMailPush::class.java)
        dao(SmartReply::class.java).create(SmartReply("a@x.ru", "m1", "Thanks"))
        dao(SmartReply::class.java).create(SmartReply("a@x.ru", "m2", "Ok"))
        pushDao.executeRaw("INSERT INTO folder (_id, account) VALUES (1, 'a@x.ru')")
        pushDao.executeRaw("INSERT INTO mail_message_content (_id, account, smart_reply_stage) VALUES ('m1', 'a@x.ru', 1)")
        pushDao.executeRaw("INSERT INTO notification (message_id, profile_id, folder_id, mail_category) VALUES " +
                "('m1', 'a@x.ru', 1, 'ORDER'), ('m2', 'a@x.ru', 9, 'FINANCE')")
        val pushes = pushDao.queryBuilder().orderBy("message_id", true).query()
        val replyOnOrders = PushConfigurationType(NotificationUpdater.PushMessageType.SINGLE_MESSAGE,
                listOf(MailItemTransactionCategory.ORDER), listOf(NotificationUpdater.PushAction.REPLY), emptyList())

        val response = GetDataForPushesCommand(listOf(replyOnOrders), context,
                GetDataForPushesCommand.PushesParams(pushes, "a@x.ru")).execute(DefaultExecutorProvider()).getOrThrow()

        val data = (response.items as List<*>).map { it as Entity.NotificationData }
        assertEquals(1L, data[0].folder!!.id)
        assertEquals(listOf("Thanks"), data[0].smartReplies.map { it.smartReplyContent })
        assertEquals(true, data[0].containsSmartReplies)
        assertEquals(MailItemTransactionCategory.ORDER, data[0].category)
        assertNull(data[1].folder)
        assertEquals(emptyList<SmartReply>(), data[1].smartReplies)
        assertEquals(false, data[1].containsSmartReplies)
    }
}
