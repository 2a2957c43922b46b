package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import com.j256.ormlite.stmt.Where
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.MailItemTransactionCategory
import java.sql.SQLException
import java.util.Date

/**
 * Searches the stored letters of the account: the text and header fields of the search are
 * contained in the letter's fields, the folder and flags are equal, the date lies in the range.
 * The newest come first, from the params' offset up to their limit. The database keeps no
 * recipients or categories to narrow by, so those parts are left to the server search; once it
 * answered, the letters it found stand for the text and header fields.
 */
class SearchLocalCommand(context: Context, params: LoadMailsParams<MailboxSearch>) :
        DatabaseCommand<LoadMailsParams<MailboxSearch>, MailMessage, Int>(context, MailMessage::class.java, params) {

    override fun executeOn(dao: Dao<MailMessage, Int>): CommandResult.CommonResponse<MailMessage, Int> {
        return try {
            val builder = dao.queryBuilder()
            val where = builder.where().eq(MailMessage.COL_NAME_ACCOUNT, SelectArg(params.account))
            params.containerId.acceptVisitor(WhereVisitor(where))
            builder.orderBy(MailMessage.COL_NAME_DATE, false)
                    .offset(params.offset.toLong())
                    .limit(params.limit.toLong())
            CommandResult.CommonResponse(builder.query())
        } catch (e: SQLException) {
            CommandResult.CommonResponse(e)
        }
    }

    private class WhereVisitor(private val where: Where<MailMessage, Int>) : MailboxSearch.Visitor {

        private fun contains(column: String, text: String) {
            where.and().like(column, SelectArg("%$text%"))
        }

        override fun visitSearchText(text: String) {
            if (text != "*") contains(MailMessage.COL_NAME_SUBJECT, text)
        }

        override fun visitSubject(subject: String) = contains(MailMessage.COL_NAME_SUBJECT, subject)

        override fun visitFrom(from: String) = contains(MailMessage.COL_NAME_FROM, from)

        override fun visitTo(to: String) {
        }

        override fun visitFound(ids: List<String>) {
            where.and().`in`(MailMessage.COL_NAME_ID, ids.map { SelectArg(it) })
        }

        override fun visitDates(begin: Date?, end: Date?) {
            begin?.let { where.and().ge(MailMessage.COL_NAME_DATE, SelectArg(it)) }
            end?.let { where.and().le(MailMessage.COL_NAME_DATE, SelectArg(it)) }
        }

        override fun visitFolder(folderId: Long) {
            where.and().eq(MailMessage.COL_NAME_FOLDER, SelectArg(folderId))
        }

        override fun visitTransactionCategory(category: MailItemTransactionCategory) {
        }

        override fun visitUnread() {
            where.and().eq(MailMessage.COL_NAME_UNREAD, true)
        }

        override fun visitFlagged() {
            where.and().eq(MailMessage.COL_NAME_FLAGGED, true)
        }

        override fun visitWithAttachments() {
            where.and().gt(MailMessage.COL_NAME_ATTACHMENTS_COUNT, 0)
        }
    }
}
