/*
 * Describes where an ad may be shown: a Type plus lists of target ids to include and to exclude,
 * stored by ORMLite in advertising_location. Both lists live in private backing strings joined
 * with commas, and the filter and exclude properties convert on every read and write. Equality and
 * hashing compare only those strings and type; id and name are ignored. The companion factories
 * build new instances for a type alone or for a single folder or thread.
 */
package ru.pelraro.data.entities

import com.j256.ormlite.field.DataType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.io.Serializable

@DatabaseTable(tableName = AdLocation.TABLE_NAME)
@LogConfig(logLevel = Level.D, logTag = "AdLocation")
class AdLocation : Serializable {

    @DatabaseField(generatedId = true, columnName = "_id")
    var id: Long = 0

    /**
     * The column is declared not-null, so type must be set before the row is saved; each factory
     * sets it.
     */
    @DatabaseField(canBeNull = false, columnName = COL_NAME_TYPE, dataType = DataType.ENUM_STRING)
    var type: Type? = null

    @DatabaseField(columnName = COL_NAME_FILTER)
    private var filterValue: String

    @DatabaseField(columnName = COL_NAME_EXCLUDE)
    private var excludeValue: String

    /**
     * Not annotated, so ORMLite neither stores nor loads it.
     */
    var name: String

    /**
     * Collection of objects ids (object depends on type) which represents location to display ad.
     */
    var filter: Collection<Long>
        get() {
            // The string is parsed again on each read, so editing the returned list does not
            // change the stored value; assign the property to persist a change.
            return convertFromString(filterValue)
        }
        set(filter) {
            filterValue = convertToString(filter)
        }

    /**
     * Collection of objects ids (object type depends on type of ad location) which should be excluded.
     */
    var exclude: Collection<Long>
        get() {
            return convertFromString(excludeValue)
        }
        set(exclude) {
            excludeValue = convertToString(exclude)
        }

    init {
        filterValue = ""
        excludeValue = ""
        name = ""
    }

    /**
     * Example: "3,7" gives [3, 7], while "3,x" fails on x, so a warning is logged and the whole
     * list comes back empty. The empty check is needed because splitting "" yields one empty piece
     * that toLong rejects.
     */
    private fun convertFromString(value: String): Collection<Long> {
        if (value.isEmpty()) {
            return emptyList()
        }
        try {
            return value.split(',').map { it.toLong() }
        } catch (e: NumberFormatException) {
            LOG.w("Parsing filter failed!", e)
            return emptyList()
        }
    }

    /**
     * Example: [5, 9] becomes "5,9", and null becomes "", which reads back as an empty list.
     */
    private fun convertToString(collection: Collection<Long>?): String {
        return collection?.joinToString(",") ?: ""
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AdLocation

        if (filterValue != other.filterValue) return false
        if (excludeValue != other.excludeValue) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = filterValue.hashCode()
        result = 31 * result + excludeValue.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }

    enum class Type {
        FOLDER,
        THREAD,
        SPLASH,
        READ,
        SEND,
        MSG_BODY,
        MESSAGE,
        MESSAGEBELOW
    }

    companion object {

        const val TABLE_NAME = "advertising_location"
        const val COL_NAME_TYPE = "type"
        const val COL_NAME_FILTER = "filter"
        const val COL_NAME_EXCLUDE = "exclude"
        private const val serialVersionUID = 6661248896146545085L
        private val LOG = Log.getLog(AdLocation::class.java)

        @JvmStatic
        fun withType(type: Type): AdLocation {
            val adObject = AdLocation()
            adObject.type = type
            return adObject
        }

        @JvmStatic
        fun forFolder(folderId: Long): AdLocation {
            val adObject = AdLocation()
            adObject.type = Type.FOLDER
            adObject.filter = ArrayList<Long>().apply { add(folderId) }
            return adObject
        }

        @JvmStatic
        fun forThread(threadId: Long): AdLocation {
            val adObject = AdLocation()
            adObject.type = Type.THREAD
            adObject.filter = ArrayList<Long>().apply { add(threadId) }
            return adObject
        }
    }
}
