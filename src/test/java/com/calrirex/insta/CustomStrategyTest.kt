package com.calrirex.insta

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import c40.Strike
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.CSIndexOnlyFragment
import com.calrirex.mobile.insta_option_ui.orderpreview.OrderPreviewFragment
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * A custom strategy from the dashboard's custom option card: its first leg on the stand-in's
 * strikes at the money, a second leg gives the strategy's summary, the overview hidden and shown
 * again folds the legs to their summary lines, and the order preview lists both.
 */
@RunWith(AppTestRunner::class)
class CustomStrategyTest {

    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    @Test
    fun buildsAStrategyOnAnIndexAndPreviewsItsOrder() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("instapromode", true).commit()
        val dashboard = openDashboard()
        dashboard.requireView().findViewById<RecyclerView>(R.id.recyclerView).row("Reliance Industries").performClick()
        var screen: CSIndexOnlyFragment? = null
        waitUntil { (dashboard.parentFragmentManager.findFragmentByTag("InstaCustomStrategy") as CSIndexOnlyFragment?)?.also { screen = it }?.view != null }
        val view = screen!!.requireView()
        val legs = view.findViewById<LinearLayout>(R.id.cs_legs)
        waitUntil { legs.childCount == 1 && legs.getChildAt(0).findViewById<Spinner>(R.id.sp_strike_price).selectedItem != null }
        // RELIANCE stands at 2451 on strikes 20 apart.
        assertEquals(2460f, (legs.getChildAt(0).findViewById<Spinner>(R.id.sp_strike_price).selectedItem as Strike).strikePrice)

        view.findViewById<TextView>(R.id.cs_add_leg).performClick()
        waitUntil { legs.childCount == 2 && legs.getChildAt(1).findViewById<Spinner>(R.id.sp_strike_price).selectedItem != null }
        val maxLoss = view.findViewById<TextView>(R.id.cs_max_loss)
        waitUntil { maxLoss.text.toString().let { it.isNotEmpty() && it != "₹0" } }

        val hide = view.findViewById<Button>(R.id.btnHide)
        hide.performClick()
        hide.performClick()
        assertEquals(view.findViewById<Spinner>(R.id.cs_index_spinner).selectedItem.toString(),
            legs.getChildAt(0).findViewById<TextView>(R.id.tv_display_name).text.toString())

        view.findViewById<Button>(R.id.cs_place_order).performClick()
        val preview = childOf<OrderPreviewFragment>(screen!!)
        assertEquals(2, preview.dialog!!.findViewById<LinearLayout>(R.id.insta_preview_legs).childCount)
    }
}
