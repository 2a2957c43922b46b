/*
 * Describes a stored smart reply row for an account and message id, with a default flag, and
 * exposes the database-generated id through RawId.
 */
package ru.pelraro.data.entities

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = SmartReply.TABLE_NAME)
data class SmartReply(
    @DatabaseField(columnName = COL_NAME_ACCOUNT)
    var account: kotlin.String = "",

    @DatabaseField(columnName = COL_NAME_MESSAGE_ID)
    var messageId: kotlin.String = "",

    @DatabaseField(columnName = COL_NAME_SMART_REPLY_CONTENT)
    var smartReplyContent: kotlin.String = "",

    @DatabaseField(columnName = COL_IS_DEFAULT)
    var isDefault: Boolean = false
    ) : RawId<Int>, Serializable {

    /**
     * Stays 0 until saved. It is declared outside the constructor, so data class equality and copy
     * ignore it.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    var id: Int = 0

    override fun getGeneratedId(): Int? = id

    override fun setGeneratedId(generatedId: Int) {
        id = generatedId
    }

    /**
     * These const names feed both the table and column annotations, so queries can use the same
     * strings.
     */
    companion object {
        const val TABLE_NAME = "smart_reply"

        const val COL_NAME_ACCOUNT = "account"
        const val COL_NAME_MESSAGE_ID = "message_id"
        const val COL_NAME_SMART_REPLY_CONTENT = "smart_reply_content"
        const val COL_IS_DEFAULT = "is_default"
    }
}
