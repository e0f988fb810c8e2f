/*
 * Checks two news rules under the app's test runner: a deep link's NewsType query value selects
 * the matching pager tab, and NewsDetailsInput comes back equal after a Parcel round trip, with
 * its scrip data and with none. Each test gets a new PageHosts in setUp, and tearDown closes it,
 * which destroys the opened activities and stops the StubServer.
 */
package com.calrirex.news

import android.net.Uri
import android.os.Parcel
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.R
import com.calrirex.mobile.news.detail.NewsDetailsInput
import com.calrirex.mobile.news.detail.ScripData
import com.calrirex.mobile.news.pager.NewsPagerFragment
import com.calrirex.mobile.waitUntil
import com.google.android.material.tabs.TabLayout
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import user.User
import user.UserDetails
import user.UserType

/** The news pager's tab named by a link's "NewsType", and a story's page data through a parcel. */
@RunWith(AppTestRunner::class)
class NewsRulesTest {

    private lateinit var pages: PageHosts

    @Before
    fun setUp() {
        pages = PageHosts()
    }

    @After
    fun tearDown() = pages.close()

    @Test
    fun aLinkNamingANewsTypeOpensThatTab() {
        (RuntimeEnvironment.getApplication() as MOSLApplication).appComponent.userManager()
            .setUser(User("C001", "C001", UserType.CUSTOMER, UserDetails("RETAIL", "EQ", false, false), "", "", Long.MAX_VALUE))
        val host = pages.open { data = Uri.parse("sample://app.example/News?NewsType=ECONOMY") }
        val tabs = host.findViewById<TabLayout>(R.id.tab_news)
        // Waits for all four tabs first, so that a selected position of 2 is not read from a
        // half-built strip. Index 2 is the third tab, which NewsTest lists as Economy.
        waitUntil { tabs.tabCount == 4 && tabs.selectedTabPosition == 2 }
        val pager = host.supportFragmentManager.findFragmentByTag("News") as NewsPagerFragment
        assertEquals(2, pager.binding.pager.currentItem)
    }

    @Test
    fun aStoryReadsBackFromItsParcelWithOrWithoutItsScrip() {
        fun roundTrip(input: NewsDetailsInput): NewsDetailsInput {
            val parcel = Parcel.obtain()
            input.writeToParcel(parcel, 0)
            // Rewinds to position 0 so that createFromParcel reads from the start of what
            // writeToParcel wrote. Without the rewind, reading would begin at the end of the data.
            parcel.setDataPosition(0)
            return NewsDetailsInput.createFromParcel(parcel).also { parcel.recycle() }
        }
        val withScrip = NewsDetailsInput(101, "t", "d", Date(5L), "Markets", ScripData(0, null), "Infosys Ltd")
        assertEquals(withScrip, roundTrip(withScrip))
        // Nulls scripInfo and companyName together so the nullable branch of the parcel format is
        // read back too. The comparison relies on the class's equals.
        val withoutScrip = withScrip.copy(scripInfo = null, companyName = null)
        assertEquals(withoutScrip, roundTrip(withoutScrip))
    }
}
