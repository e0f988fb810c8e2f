package com.calrirex.portfolio

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.startStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The PMS page lists the customer's schemes; a scheme opens its detail page with its figures. */
@RunWith(RobolectricTestRunner::class)
class PmsTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startStandIn()
        logInCustomer()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun schemeOpensItsDetails() {
        val activity = openPage("portfolio_pms")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("2 schemes", "Value Strategy", "Emerging Leaders"), list.titles(3))
        assertEquals("-9,000.00 (-3.00%)", list.getChildAt(2).findViewById<TextView>(R.id.pf_change).text.toString())

        list.getChildAt(1).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("pms_details", opened.getStringExtra("pageId"))

        val detail = openPage("pms_details", Intent().putExtras(opened))
        val rows = detail.findViewById<RecyclerView>(R.id.rv)
        assertEquals("Return", rows.titles(5)[4])
        assertEquals("12.40%", rows.getChildAt(4).findViewById<TextView>(R.id.pf_value).text.toString())
        assertEquals("Value Strategy", detail.title)
    }
}
