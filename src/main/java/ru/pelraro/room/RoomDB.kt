/*
 * Room database holding the folder grant table in a file named mailapp.db, exposed as a
 * process-wide singleton by getDatabase. The volatile instance is read without a lock and is
 * created under the class lock only if it is still null. This means concurrent first calls build a
 * single database.
 */
package ru.pelraro.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import ru.pelraro.folders.dao.FolderGrantDao
import ru.pelraro.folders.entity.FolderGrantsDbDto

@Database(entities = [FolderGrantsDbDto::class], version = 1)
abstract class RoomDB: RoomDatabase() {
    companion object {
        @Volatile
        private var instance: RoomDB? = null

        private fun createDatabase(context: Context) {
            instance =
                Room.databaseBuilder(context, RoomDB::class.java, "mailapp.db")
                    .build()
        }

        fun getDatabase(context: Context): RoomDB {
            if (instance == null) {
                synchronized(RoomDB::class.java) {
                    if (instance == null) {
                        createDatabase(context)
                    }
                }
            }
            return instance!!
        }
    }
    abstract fun dao(): FolderGrantDao
}
