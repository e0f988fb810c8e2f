/*
 * Checks the once-a-day rating prompt on the PinkAssistFragment help page. On back press the page
 * shows a rating sheet unless the stored prompt date equals today, and it stores today's date when
 * it shows the sheet. Each test registers the fragment under its own page id, seeds the preference
 * under KEY, opens the page and waits for its topics before pressing back. Tapping a face sends
 * the rating to the StubServer, closes the sheet and shows a toast.
 */
package com.calrirex.news

import android.content.Context
import android.widget.ImageView
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.core.PageRegistry
import com.calrirex.mobile.pinkassist.PinkAssistFragment
import com.calrirex.mobile.waitUntil
import dates.DateHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import user.User
import user.UserDetails
import user.UserType

/** The help page's once-a-day rating prompt, shown when the user leaves the page, and the rating it sends. */
@RunWith(AppTestRunner::class)
class PinkAssistRatingTest {

    private lateinit var pages: PageHosts

    @Before
    fun setUp() {
        pages = PageHosts()
        (RuntimeEnvironment.getApplication() as MOSLApplication).appComponent.userManager()
            .setUser(User("C001", "ASHA RAO", UserType.CUSTOMER, UserDetails("RETAIL", "EQ", false, false), "", "", Long.MAX_VALUE))
        // Registering under PAGE lets the page host build this fragment from the page id extra.
        PageRegistry.register(PAGE) { PinkAssistFragment() }
    }

    @After
    fun tearDown() = pages.close()

    private val preferences
        get() = RuntimeEnvironment.getApplication().let { it.getSharedPreferences(it.packageName + "_preferences", Context.MODE_PRIVATE) }

    /** Opens the help page with the rating last prompted on [lastPrompt] (null: never) and waits for its topics. */
    private fun openHelp(lastPrompt: String?): Pair<MOSLCommonActivity, PinkAssistFragment> {
        // commit writes synchronously, so the seeded or removed date is in place before the page
        // opens and reads it.
        preferences.edit().apply { if (lastPrompt == null) remove(KEY) else putString(KEY, lastPrompt) }.commit()
        val host = pages.open { putExtra(PageRegistry.PAGE_ID, PAGE) }
        val page = host.supportFragmentManager.findFragmentByTag(PAGE) as PinkAssistFragment
        // The back press is sent only once the topics have loaded, so it acts on a fully built
        // page.
        waitUntil { page.section.hasItems() }
        return host to page
    }

    private fun PinkAssistFragment.ratingSheet() = childFragmentManager.findFragmentByTag("pinkassistratingsviewtag")

    @Test
    fun theFirstLeaveAsksForARatingAndTheTappedFaceIsKept() {
        val (host, page) = openHelp(null)
        host.onBackPressed()
        waitUntil { page.ratingSheet()?.view != null }
        // The page is still added, meaning the back press showed the sheet instead of leaving.
        assertTrue(page.isAdded)
        // The stored date takes DateHelper's current-date text, which the next test uses to
        // suppress a second prompt.
        assertEquals(DateHelper.currentDate(), preferences.getString(KEY, null))

        page.ratingSheet()!!.requireView().findViewById<ImageView>(R.id.rating_happy).performClick()
        // The sheet removes itself after a face is tapped.
        waitUntil { page.ratingSheet() == null }
        // The server keeps ratings per user id, and exactly one "HAPPY" was sent.
        assertEquals(listOf("HAPPY"), pages.server.pinkAssist.ratings["C001"])
        assertEquals("Glad this helped. Thank you!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPromptShownTodayIsNotShownAgain() {
        val (host, page) = openHelp(DateHelper.currentDate())
        host.onBackPressed()
        // Asserted without waiting: the sheet never appears and the activity is already finishing.
        assertNull(page.ratingSheet())
        assertTrue(host.isFinishing)
    }

    @Test
    fun aPromptADayOldIsShownAgain() {
        // Built in the yyyy-MM-dd pattern so that it differs from today's stored text only by the
        // day.
        val yesterday = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)))
        val (host, page) = openHelp(yesterday)
        host.onBackPressed()
        waitUntil { page.ratingSheet()?.view != null }
        // Showing the prompt again moves the stored date forward to today.
        assertEquals(DateHelper.currentDate(), preferences.getString(KEY, null))
    }

    companion object {
        const val PAGE = "PinkAssistTest"
        const val KEY = "mtfcurrentdate"
    }
}
