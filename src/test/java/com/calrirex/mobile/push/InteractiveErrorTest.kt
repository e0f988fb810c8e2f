/*
 * Stores one interactive error row through the database the DI module builds, then reads it back
 * through its DAO by code and exchange.
 */
package com.calrirex.mobile.push

import android.app.Application
import com.calrirex.mobile.db.InteractiveErrorEntry
import di.BackgroundModule
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment

/** The interactive error messages, read through the app's database as its DI graph builds it. */
@RunWith(AppTestRunner::class)
class InteractiveErrorTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun anErrorIsReadInEnglishAndHindiByCodeAndExchange() {
        val database = BackgroundModule.appDatabase(app)
        // Written with raw SQL through the open helper, bypassing the DAO, so the reads below are
        // the only DAO calls tested.
        database.openHelper.writableDatabase.execSQL(
            "INSERT INTO tbl_interactive_error (code, exchangeCode, messageEn, messageHi) VALUES (?, ?, ?, ?)",
            arrayOf<Any>(1012, 1, "Insufficient margin", "अपर्याप्त मार्जिन")
        )
        val dao = database.getInteractiveErrorDao()
        val background = Executors.newSingleThreadExecutor() // Room keeps queries off the main thread

        // The English and Hindi messages come back together in one entry, unchanged.
        assertEquals(
            InteractiveErrorEntry(1012, 1, "Insufficient margin", "अपर्याप्त मार्जिन"),
            background.submit<InteractiveErrorEntry?> { dao.getInteractiveError(1012, 1) }.get()
        )
        // The same code on another exchange finds nothing, so both columns must match.
        assertNull(background.submit<InteractiveErrorEntry?> { dao.getInteractiveError(1012, 2) }.get())
        background.shutdown()
        database.close()
    }
}
