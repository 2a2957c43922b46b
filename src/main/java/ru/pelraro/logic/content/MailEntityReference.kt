package ru.pelraro.logic.content

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import ru.pelraro.data.entities.Identifier

@DatabaseTable(tableName = "mail_entity_reference")
data class MailEntityReference(
    @DatabaseField(generatedId = true, columnName = "id")
    var generatedId: Int = 0,
    @DatabaseField(columnName = "account", uniqueCombo = true)
    var accountName: String = "",
    @DatabaseField(dataType = DataType.ENUM_STRING, columnName = "container_type", uniqueCombo = true)
    var containerType: MailEntityContainerType = MailEntityContainerType.FOLDER,
    @DatabaseField(columnName = "container_id", uniqueCombo = true)
    var containerId: String = "",
    @DatabaseField(dataType = DataType.ENUM_STRING, columnName = "entity_type", uniqueCombo = true)
    var entityType: MailEntityType = MailEntityType.MESSAGE,
    @DatabaseField(columnName = "entity_id", uniqueCombo = true)
    var entityId: String = "",
    @DatabaseField(columnName = "sort_token", uniqueCombo = true)
    var sortToken: String = ""
) : Identifier<String> {

    /**
     * The sort token, not the generated database id, is what identifier-based code sees as the id.
     */
    override fun getId(): String {
        return sortToken
    }

    override fun setId(id: String) {
        sortToken = id
    }

    // The database-generated id takes no part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MailEntityReference) {
            return false
        }
        return accountName == other.accountName &&
                containerType == other.containerType &&
                containerId == other.containerId &&
                entityType == other.entityType &&
                entityId == other.entityId &&
                sortToken == other.sortToken
    }

    override fun hashCode(): Int {
        // Combines the same six fields as equals, in order, each step multiplying by 31, so equal
        // references always hash alike regardless of generatedId.
        return ((((accountName.hashCode() * 31 + containerType.hashCode()) * 31 + containerId.hashCode()) * 31 +
                entityType.hashCode()) * 31 + entityId.hashCode()) * 31 + sortToken.hashCode()
    }
}
