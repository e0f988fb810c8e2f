/*
 * Runs the one error-message lookup by hand. It binds the code and exchange code into a pooled
 * query and reads at most the first row into an entry. It then frees the cursor and the query on
 * every path.
 */
package dao

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import com.calrirex.mobile.db.InteractiveErrorEntry

/** [InteractiveErrorDao] over the database, as Room implements a DAO: a bound query and its cursor. */
class InteractiveErrorDao_Impl(private val database: RoomDatabase) : InteractiveErrorDao {

    override fun getInteractiveError(code: Int, exchangeCode: Int): InteractiveErrorEntry? {
        val statement = RoomSQLiteQuery.acquire(
            "SELECT * FROM tbl_interactive_error WHERE code = ? AND exchangeCode = ?", 2
        )
        statement.bindLong(1, code.toLong())
        statement.bindLong(2, exchangeCode.toLong())
        // Fails fast if the calling thread is inside a suspending transaction, which this blocking
        // read must not join.
        database.assertNotSuspendingTransaction()
        val cursor = query(database, statement, false, null)
        try {
            // No matching row returns null; if several rows match, only the first is read.
            if (!cursor.moveToFirst()) return null
            return InteractiveErrorEntry(
                cursor.getInt(cursor.getColumnIndexOrThrow("code")),
                cursor.getInt(cursor.getColumnIndexOrThrow("exchangeCode")),
                cursor.getString(cursor.getColumnIndexOrThrow("messageEn")),
                cursor.getString(cursor.getColumnIndexOrThrow("messageHi"))
            )
        } finally {
            cursor.close()
            statement.release()
        }
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
