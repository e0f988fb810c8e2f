package dao

import androidx.room.Dao
import androidx.room.Query
import com.calrirex.mobile.db.InteractiveErrorEntry

/** Reads the interactive error messages kept in the app's database. */
@Dao
interface InteractiveErrorDao {

    /** The messages for an error [code] on an exchange, or null when none is kept. */
    @Query("SELECT * FROM tbl_interactive_error WHERE code = :code AND exchangeCode = :exchangeCode")
    fun getInteractiveError(code: Int, exchangeCode: Int): InteractiveErrorEntry?
}
