/*
 * ORMLite entity linking an alias to an account. The alias column is unique, so inserting a second
 * row with the same alias fails. The Builder fills every field, defaulting to id 0 and empty
 * strings, so a built instance never has an unset lateinit property.
 */
package ru.pelraro.data.entities

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = Alias.TABLE_NAME)
class Alias : Serializable {

    @DatabaseField(generatedId = true, columnName = "_id")
    var id: Long = 0

    /**
     * Reading account or alias before assignment throws UninitializedPropertyAccessException, and
     * equals, hashCode and toString read them, so calling these on a fresh Alias() throws.
     */
    @DatabaseField(canBeNull = false, columnName = Alias.COL_NAME_ACCOUNT)
    lateinit var account: String

    @DatabaseField(canBeNull = false, columnName = Alias.COL_NAME_ALIAS, unique = true)
    lateinit var alias: String

    /**
     * Compares id as well as account and alias, so two instances with the same account and alias
     * but different ids are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Alias

        if (id != other.id) return false
        if (account != other.account) return false
        if (alias != other.alias) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + account.hashCode()
        result = 31 * result + alias.hashCode()
        return result
    }

    override fun toString(): String {
        return "Alias(id=$id, account=$account, alias='$alias')"
    }

    class Builder {
        private var id: Long = 0
        private var account: String = ""
        private var alias: String = ""

        fun setId(id: Long): Builder {
            this.id = id
            return this
        }

        fun setAccount(account: String): Builder {
            this.account = account
            return this
        }

        fun setAlias(alias: String): Builder {
            this.alias = alias
            return this
        }

        /**
         * Copies the builder's values onto a new instance.
         */
        fun build(): Alias {
            val result = Alias()
            result.id = id
            result.account = account
            result.alias = alias
            return result
        }
    }

    companion object {

        const val TABLE_NAME = "alias"
        const val COL_NAME_ACCOUNT = "account"
        const val COL_NAME_ALIAS = "alias"
        private const val serialVersionUID = 4037705629473298193L
    }
}
