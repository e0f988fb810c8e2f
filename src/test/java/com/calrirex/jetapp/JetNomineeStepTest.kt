package com.calrirex.jetapp

import android.text.SpannableStringBuilder
import com.calrirex.jetapp.nominee.DateSeparatorWatcher
import com.calrirex.mobile.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The older nominee step's date of birth, typed dd/mm/yyyy: a slash follows a whole day and a whole month. */
@RunWith(AppTestRunner::class)
class JetNomineeStepTest {

    @Test
    fun aDayAbove12IsFollowedByASlash() {
        val date = SpannableStringBuilder("25")
        DateSeparatorWatcher().insertSeparator(date)
        assertEquals("25/", date.toString())
    }
}
