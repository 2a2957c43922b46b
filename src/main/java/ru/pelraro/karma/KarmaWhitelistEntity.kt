/*
 * ORMLite row for the karma_whitelist table, pairing a sender with an account, and the data type
 * of the response that KarmaManager's whitelist command returns. Equality and hash use sender and
 * account only, ignoring the generated id. Unlike delete_action, no unique combination is declared
 * on these columns.
 */
package ru.pelraro.karma

import android.provider.BaseColumns
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ru.pelraro.data.entities.RawId

@DatabaseTable(tableName = "karma_whitelist")
class KarmaWhitelistEntity(
        sender: String = "",
        account: String = ""
) : RawId<Any> {

    @DatabaseField(generatedId = true, columnName = BaseColumns._ID)
    var id: Int = 0

    @DatabaseField(canBeNull = false, columnName = "sender")
    var sender: String = sender

    @DatabaseField(canBeNull = false, columnName = "account")
    var account: String = account

    override fun getGeneratedId(): Int? {
        return id
    }

    /**
     * Narrows any numeric generated id to Int.
     */
    override fun setGeneratedId(o: Any) {
        id = (o as Number).toInt()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is KarmaWhitelistEntity) {
            return sender == other.sender
                    && account == other.account
        }

        return false
    }

    override fun hashCode(): Int {
        var result = sender.hashCode()
        result = 31 * result + account.hashCode()
        return result
    }

    override fun toString(): String {
        return "KarmaWhitelist(sender=$sender, account=$account)"
    }
}
