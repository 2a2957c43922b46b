/*
 * Verifies that UpdateNewMailPushCounterAndTimeCommand changes only the notification rows that
 * match both the given profile and one of the given message ids. On those rows it raises
 * request_executed_counter by one and sets last_request_time to the given time. Rows are seeded
 * and read back with raw SQL through the OrmLite DAO for NewMailPush.
 */
package ru.pelraro.data.cmd.database

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider
import ru.pelraro.util.push.NewMailPush

@RunWith(RobolectricTestRunner::class)
class UpdateNewMailPushCounterAndTimeCommandTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun onlyTheAccountsNamedPushesCountOneMoreRequestAtTheGivenTime() {
        val dao = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content").getDao(NewMailPush::class.java)
        // Of the three rows, only the first matches on both profile and message id. The second
        // shares the account, the third shares the message id, and both must stay unchanged.
        dao.executeRaw("INSERT INTO notification (message_id, profile_id, last_request_time, request_executed_counter) VALUES " +
                "('m1', 'a@x.ru', 5, 1), ('m2', 'a@x.ru', 5, 0), ('m1', 'b@x.ru', 5, 0)")

        val response = UpdateNewMailPushCounterAndTimeCommand(context,
                UpdateNewMailPushCounterAndTimeCommand.Params("a@x.ru", listOf("m1"), 900L))
                .execute(DefaultExecutorProvider()).getOrThrow()

        val rows = dao.queryRaw("SELECT profile_id, message_id, request_executed_counter, last_request_time " +
                "FROM notification ORDER BY profile_id, message_id").results.map { "${it[0]}/${it[1]}:${it[2]}@${it[3]}" }
        // The table is emptied before the assertions run, so the seeded rows are removed even when
        // an assertion fails.
        dao.executeRaw("DELETE FROM notification")
        // The response count is 1, because only one row matched both profile and message id.
        assertEquals(1, response.count)
        assertEquals(listOf("a@x.ru/m1:2@900", "a@x.ru/m2:0@5", "b@x.ru/m1:0@5"), rows)
    }
}
