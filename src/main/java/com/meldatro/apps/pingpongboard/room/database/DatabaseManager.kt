/*
 * Builds one Room database file, board.db, for the board entity. DateConverter stores each Date as
 * its millisecond time.
 */
package com.meldatro.apps.pingpongboard.room.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.meldatro.apps.pingpongboard.room.dao.BoardDao
import model.BoardItemInfo
import java.util.Date

@Database(entities = [BoardItemInfo::class], version = 1, exportSchema = false)
@TypeConverters(DateConverter::class)
abstract class DatabaseManager : RoomDatabase() {
    abstract fun boardDao(): BoardDao

    companion object {
        private var instance: DatabaseManager? = null
        private var owner: Context? = null

        /** One database for each application; null only when no context is given. */
        @Synchronized
        fun getInstance(context: Context?): DatabaseManager? {
            // With a null context the last built instance is returned as it is, which is null if
            // none was built yet.
            val application = context?.applicationContext ?: return instance
            // Only a different application context rebuilds; the same one reuses the instance.
            // @Synchronized keeps two threads from building at once.
            if (owner !== application) {
                instance = Room.databaseBuilder(application, DatabaseManager::class.java, "board.db").build()
                owner = application
            }
            return instance
        }
    }
}

/**
 * Null stays null both ways; otherwise a time of 0L becomes Date(0) and Date(0) becomes 0L.
 */
class DateConverter {
    @TypeConverter
    fun toDate(time: Long?): Date? = time?.let { Date(it) }

    @TypeConverter
    fun toTime(date: Date?): Long? = date?.time
}
