package com.calrirex.mobile.db

import androidx.room.Database
import androidx.room.RoomDatabase
import dao.InteractiveErrorDao

/** The app's own database; Room's implementation of it is [AppDatabase_Impl] (schema version 2). */
@Database(entities = [InteractiveErrorEntry::class], version = 2, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun getInteractiveErrorDao(): InteractiveErrorDao

    /** Room asks every database for this; [AppDatabase_Impl] leaves it to this class. */
    override fun clearAllTables() {
        assertNotMainThread()
        openHelper.writableDatabase.execSQL("DELETE FROM `tbl_interactive_error`")
    }
}
