package com.calrirex.insta

import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.orderpreview.OrderPreviewFragment
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The option dashboard from the page host: a ready-made strategy placed from it becomes an open trade. */
@RunWith(RobolectricTestRunner::class)
class InstaDashboardTest {

    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    @Test
    fun placesAReadyMadeStrategyThroughTheOrderPreview() {
        val dashboard = openDashboard()
        val list = dashboard.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.row("Bull Call Spread").performClick()
        val preview = childOf<OrderPreviewFragment>(dashboard)
        val sheet = preview.dialog!!.findViewById<TextView>(R.id.insta_preview_required).rootView
        val place = sheet.findViewById<Button>(R.id.insta_preview_place)
        waitUntil { place.isEnabled }
        place.performClick()
        waitUntil { server.ask("insta/trades?status=open").asJsonArray.size() == 1 }
        assertEquals("Bull Call Spread", server.ask("insta/trades?status=open").asJsonArray[0].asJsonObject.get("name").asString)
    }
}
