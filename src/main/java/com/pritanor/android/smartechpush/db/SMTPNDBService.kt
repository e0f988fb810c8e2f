/*
 * Records received push notifications in one SQLite table: trid, payload and source, plus a read
 * flag and a scheduled status. The table has no unique key, so findNotificationWithId is how a
 * caller learns whether a trid and source already has a row. One process-wide instance is built
 * from the application context.
 */
package com.pritanor.android.smartechpush.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.lang.ref.WeakReference

/** The push SDK's table of the notifications it received (database "smt_pn.db"). */
class SMTPNDBService private constructor(context: Context) :
    SQLiteOpenHelper(context, "smt_pn.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE notifications (trid TEXT NOT NULL, payload TEXT NOT NULL, source INTEGER NOT NULL, " +
                "isRead INTEGER NOT NULL DEFAULT 0, scheduledStatus TEXT)"
        )
    }

    /**
     * Empty, so raising the version passed to the constructor leaves the old table unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun findNotificationWithId(trid: String, source: Int): Boolean =
        readableDatabase.rawQuery(
            "SELECT 1 FROM notifications WHERE trid = ? AND source = ?", arrayOf(trid, source.toString())
        ).use { it.moveToFirst() }

    fun insertPNToNotificationTable(trid: String, payload: String, source: Int) {
        writableDatabase.insert("notifications", null, ContentValues().apply {
            put("trid", trid)
            put("payload", payload)
            put("source", source)
        })
    }

    /**
     * Matches the trid in any source. Rows start unread through the column default of 0.
     */
    fun findNotificationReadStatusWithId(trid: String): Boolean =
        readableDatabase.rawQuery("SELECT 1 FROM notifications WHERE trid = ? AND isRead = 1", arrayOf(trid))
            .use { it.moveToFirst() }

    /**
     * Updates every row with this trid, across all sources.
     */
    fun updateScheduledStatus(trid: String, status: String) {
        writableDatabase.update("notifications", ContentValues().apply { put("scheduledStatus", status) },
            "trid = ?", arrayOf(trid))
    }

    companion object {
        private var instance: SMTPNDBService? = null

        /**
         * Synchronized so two threads cannot make two instances. On the first call the weak
         * reference must still hold a context, or get()!! throws.
         */
        @Synchronized
        fun getInstance(context: WeakReference<Context>): SMTPNDBService =
            instance ?: SMTPNDBService(context.get()!!.applicationContext).also { instance = it }
    }
}
