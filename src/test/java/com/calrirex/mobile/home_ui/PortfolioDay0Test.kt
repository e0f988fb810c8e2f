/*
 * Opens the "portfoliodayzero" page for a logged-in customer with no holdings, and checks its rows
 * and the add-funds action against data from the stub server.
 */
package com.calrirex.mobile.home_ui

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import user.User
import user.UserDetails
import user.UserType

/** The portfolio start page ("portfoliodayzero") of a logged-in customer: its sections and their data from the stand-in. */
@RunWith(AppTestRunner::class)
class PortfolioDay0Test {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
        val app = RuntimeEnvironment.getApplication() as MOSLApplication
        // The user is set before the page opens, so the page is built for a logged-in customer.
        app.appComponent.userManager().setUser(
            User("C001", "Asha Rao", UserType.CUSTOMER, UserDetails("RETAIL", "EQ", false, false), "s-C001", "st-c001", Long.MAX_VALUE)
        )
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun showsHoldingsBasketAndAddFunds() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", "portfoliodayzero")
        val activity = Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Heading, two cards, the basket and the actions row.
        waitUntil { list.adapter?.itemCount == 5 && list.childCount >= 4 }
        // Only laid-out rows are children, so just the first four are read; the fifth may still be
        // off screen.
        val titles = (0 until 4).map { list.getChildAt(it).findViewById<TextView>(R.id.product_title).text.toString() }
        assertEquals(listOf("Portfolio", "No holdings yet", "Invested value", "Ready-made basket"), titles)

        // Scrolling lays out the actions row, which has no view holder until then.
        list.scrollToPosition(4)
        waitUntil { list.findViewHolderForAdapterPosition(4) != null }
        list.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<Button>(R.id.add_funds).performClick()
        // Add funds starts another host activity; Robolectric records it instead of launching it,
        // and its "pageId" names the fund transfer page.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("FUNDTRANSFER", opened.getStringExtra("pageId"))
    }
}
