package com.calrirex.insta

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.orderpreview.OrderPreviewFragment
import com.calrirex.mobile.insta_option_ui.potdetail.PotDetailFragment
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A ready-made strategy from the dashboard: its page, then the order preview, places it as an open trade. */
@RunWith(RobolectricTestRunner::class)
class PotDetailTest {

    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    @Test
    fun placesAReadyMadeStrategyFromItsPage() {
        val dashboard = openDashboard()
        dashboard.requireView().findViewById<RecyclerView>(R.id.recyclerView).row("Bull Call Spread").performClick()
        var page: PotDetailFragment? = null
        waitUntil { (dashboard.parentFragmentManager.findFragmentByTag("InstaPotDetail") as PotDetailFragment?)?.also { page = it }?.view != null }
        val detail = page!!.requireView()
        detail.findViewById<RecyclerView>(R.id.recyclerView).row("Spread")
        val trade = detail.findViewById<Button>(R.id.btnTrade)
        waitUntil { trade.isEnabled }
        trade.performClick()
        val preview = childOf<OrderPreviewFragment>(page!!)
        val place = preview.dialog!!.findViewById<Button>(R.id.insta_preview_place)
        waitUntil { place.isEnabled }
        place.performClick()
        waitUntil { server.ask("insta/trades?status=open").asJsonArray.size() == 1 }
        assertEquals("Bull Call Spread", server.ask("insta/trades?status=open").asJsonArray[0].asJsonObject.get("name").asString)
    }
}
