/*
 * ORMLite row for the delete_action table, recording that a mail was deleted from an account,
 * along with its sender, deletion time and a weight. Account and mail together form a unique
 * combination, so a given mail is stored at most once per account. Equality and hash cover all
 * data columns but ignore the generated id, so a stored row and an unsaved object with the same
 * values compare equal.
 */
package ru.pelraro.karma

import android.provider.BaseColumns
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ru.pelraro.data.entities.RawId

@DatabaseTable(tableName = "delete_action")
class DeleteActionEntity(
        account: String = "",
        mailId: String = "",
        sender: String = "",
        deleteDate: Long = 0,
        weight: Int = 0
) : RawId<Any>, BaseColumns {

    @DatabaseField(generatedId = true, columnName = BaseColumns._ID)
    var id: Int = 0

    @DatabaseField(canBeNull = false, uniqueCombo = true, columnName = "account")
    var account: String = account

    @DatabaseField(canBeNull = false, uniqueCombo = true, columnName = "mail")
    var mailId: String = mailId

    @DatabaseField(canBeNull = false, columnName = "sender")
    var sender: String = sender

    @DatabaseField(canBeNull = false, columnName = "delete_date")
    var deleteDate: Long = deleteDate

    @DatabaseField(canBeNull = false, columnName = "weight")
    var weight: Int = weight

    override fun getGeneratedId(): Int? {
        return id
    }

    /**
     * Accepts any numeric id type from the persistence layer and narrows it to Int.
     */
    override fun setGeneratedId(o: Any) {
        id = (o as Number).toInt()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return if (other is DeleteActionEntity) {
            mailId == other.mailId
                    && account == other.account
                    && sender == other.sender
                    && deleteDate == other.deleteDate
                    && weight == other.weight
        } else false
    }

    override fun hashCode(): Int {
        var result = account.hashCode()
        result = 31 * result + mailId.hashCode()
        result = 31 * result + sender.hashCode()
        result = 31 * result + deleteDate.hashCode()
        result = 31 * result + weight
        return result
    }

    override fun toString(): String {
        return "DeleteActionEntity(account=$account, mailId=$mailId, sender=$sender, date=$deleteDate, weight=$weight)"
    }
}
