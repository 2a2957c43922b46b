package ru.pelraro.addressbook.backup.database

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * One system contact as the last backup saw it: its address book id and the contact as JSON
 * (ContactDbMapper writes and reads it).
 */
@DatabaseTable(tableName = ContactDbDto.TABLE_NAME)
class ContactDbDto() {

    @DatabaseField(id = true, columnName = COL_NAME_BOOK_ID)
    var bookId: Long = 0

    @DatabaseField(canBeNull = false, columnName = COL_NAME_DATA)
    var data: String = ""

    constructor(bookId: Long, data: String) : this() {
        this.bookId = bookId
        this.data = data
    }

    companion object {
        const val TABLE_NAME = "system_contacts_backup"
        const val COL_NAME_BOOK_ID = "book_id"
        const val COL_NAME_DATA = "data"
    }
}
