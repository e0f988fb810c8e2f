package com.calrirex.insta

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.home.textsOf
import com.github.mikephil.charting.charts.LineChart
import c40.Strike
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.CSIndexOnlyFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.OverViewPagerFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.analysis.AnalysisFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.chart.ChartFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.greeks.GreeksFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.payofftbable.PayOffTableFragment
import com.calrirex.mobile.insta_option_ui.orderpreview.OrderPreviewFragment
import com.calrirex.mobile.insta_option_ui.views.CustomStrategySwitch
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

    /** The custom strategy page of the dashboard's custom option card [name], once its first leg has its strike. */
    private fun openCustomStrategy(name: String): CSIndexOnlyFragment {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("instapromode", true).commit()
        val dashboard = openDashboard()
        dashboard.requireView().findViewById<RecyclerView>(R.id.recyclerView).row(name).performClick()
        var screen: CSIndexOnlyFragment? = null
        waitUntil { (dashboard.parentFragmentManager.findFragmentByTag("InstaCustomStrategy") as CSIndexOnlyFragment?)?.also { screen = it }?.view != null }
        val legs = screen!!.requireView().findViewById<LinearLayout>(R.id.cs_legs)
        waitUntil { legs.childCount == 1 && legs.getChildAt(0).findViewById<Spinner>(R.id.sp_strike_price).selectedItem != null }
        return screen!!
    }

    /** Adds a leg to [screen]'s strategy, once the strategy with it is worked out. */
    private fun addLeg(screen: CSIndexOnlyFragment) {
        val view = screen.requireView()
        val legs = view.findViewById<LinearLayout>(R.id.cs_legs)
        val count = legs.childCount
        view.findViewById<TextView>(R.id.cs_add_leg).performClick()
        waitUntil { legs.childCount == count + 1 && legs.getChildAt(count).findViewById<Spinner>(R.id.sp_strike_price).selectedItem != null }
        val maxLoss = view.findViewById<TextView>(R.id.cs_max_loss)
        waitUntil { maxLoss.text.toString().let { it.isNotEmpty() && it != "₹0" } }
    }

    @Test
    fun buildsAStrategyOnAnIndexAndPreviewsItsOrder() {
        val screen = openCustomStrategy("Reliance Industries")
        val view = screen.requireView()
        val legs = view.findViewById<LinearLayout>(R.id.cs_legs)
        // RELIANCE stands at 2451 on strikes 20 apart.
        assertEquals(2460f, (legs.getChildAt(0).findViewById<Spinner>(R.id.sp_strike_price).selectedItem as Strike).strikePrice)

        addLeg(screen)

        val hide = view.findViewById<Button>(R.id.btnHide)
        hide.performClick()
        hide.performClick()
        assertEquals(view.findViewById<Spinner>(R.id.cs_index_spinner).selectedItem.toString(),
            legs.getChildAt(0).findViewById<TextView>(R.id.tv_display_name).text.toString())

        view.findViewById<Button>(R.id.cs_place_order).performClick()
        val preview = childOf<OrderPreviewFragment>(screen)
        assertEquals(2, preview.dialog!!.findViewById<LinearLayout>(R.id.insta_preview_legs).childCount)
    }

    /** Opens [overview]'s tab of [chip], a [T], once it is on screen. */
    private inline fun <reified T : Fragment> openTab(overview: OverViewPagerFragment, chip: Int): T {
        overview.requireView().findViewById<View>(chip).performClick()
        var tab: T? = null
        waitUntil { (overview.childFragmentManager.findFragmentById(R.id.flLayout) as? T)?.takeIf { it.isResumed }?.also { tab = it } != null }
        return tab!!
    }

    /** What an overview tab shows: its chart's prices, or its rows' texts. */
    private fun shown(tab: Fragment): List<String> {
        tab.requireView().findViewById<LineChart>(R.id.line_chart)?.let { chart ->
            return chart.data?.dataSets.orEmpty().flatMap { set -> (0 until set.entryCount).map { "%.2f".format(set.getEntryForIndex(it).x) } }
        }
        val rows = tab.requireView() as? RecyclerView ?: tab.requireView().findViewById(R.id.scenario_rows)
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, rows.measuredWidth, rows.measuredHeight)
        return textsOf(rows)
    }

    @Test
    fun theOverviewsTabsShowTheStrategyAndFollowALegChanged() {
        val screen = openCustomStrategy("Infosys")
        addLeg(screen)
        val legs = screen.requireView().findViewById<LinearLayout>(R.id.cs_legs)
        val strike = { leg: Int -> "%.2f".format((legs.getChildAt(leg).findViewById<Spinner>(R.id.sp_strike_price).selectedItem as Strike).strikePrice) }
        val overview = childOf<OverViewPagerFragment>(screen)
        val app = RuntimeEnvironment.getApplication()

        // Each tab opens on the strategy as the overview last worked it out.
        val analysis = openTab<AnalysisFragment>(overview, R.id.chipAnalysis)
        waitUntil { "Break-evens" in shown(analysis) }
        val greeks = openTab<GreeksFragment>(overview, R.id.chipGreek)
        waitUntil { app.getString(R.string.greek_delta) in shown(greeks) }
        val chart = openTab<ChartFragment>(overview, R.id.chipPLChart)
        waitUntil { shown(chart).containsAll(listOf(strike(0), strike(1))) }
        val table = openTab<PayOffTableFragment>(overview, R.id.chipPayOffTable)
        waitUntil { shown(table).containsAll(listOf(strike(0), strike(1))) }

        // The open tab follows the strategy worked out again with a leg's strike changed.
        val second = legs.getChildAt(1).findViewById<Spinner>(R.id.sp_strike_price)
        second.setSelection(second.selectedItemPosition + 1)
        waitUntil { strike(1) in shown(table) }
    }

    @Test
    fun theFundsLineSaysTheFundsAvailableWhenTheyAreEnough() {
        val screen = openCustomStrategy("Infosys")
        val view = screen.requireView()
        // A call sold alone can lose without limit, so the page shows the funds line.
        view.findViewById<LinearLayout>(R.id.cs_legs).getChildAt(0).findViewById<CustomStrategySwitch>(R.id.action_custom_switch).setSelection(false)
        waitUntil { view.findViewById<View>(R.id.cs_insufficient_funds).isShown }
        // The strategy needs less than the customer's ₹250,000.
        assertEquals("Funds available: ₹250,000.00", view.findViewById<TextView>(R.id.cs_insufficient_funds_msg).text.toString())
    }

    @Test
    fun eachLegKeepsItsOwnLotsFromTheFundsToThePlacedTrade() {
        val screen = openCustomStrategy("Tata Consultancy Services")
        addLeg(screen)
        val view = screen.requireView()
        // TCS at 3400: buy the 3400 call 1 lot, sell the 3500 call 5 lots.
        val second = view.findViewById<LinearLayout>(R.id.cs_legs).getChildAt(1)
        val strikes = second.findViewById<Spinner>(R.id.sp_strike_price)
        strikes.setSelection((0 until strikes.count).first { (strikes.getItemAtPosition(it) as Strike).strikePrice == 3500f })
        second.findViewById<CustomStrategySwitch>(R.id.action_custom_switch).setSelection(false)
        second.findViewById<EditText>(R.id.edt_qty).setText("5")
        // 750 shares sold at a 15% margin on 3400 need ₹382,500, more than the customer's ₹250,000.
        waitUntil { view.findViewById<TextView>(R.id.cs_required_funds).text.startsWith("₹382,500.00/") }
        assertEquals("Your funds are short: you have ₹250,000.00", view.findViewById<TextView>(R.id.cs_insufficient_funds_msg).text.toString())

        // The customer adds ₹150,000 through the payment page, paid.
        server.post("insta/paymentpage", """{"amount": 150000}""")
        server.insta.markPaid("P1")
        server.post("insta/paystatus?token=P1", "")
        view.findViewById<Button>(R.id.cs_place_order).performClick()
        val preview = childOf<OrderPreviewFragment>(screen).dialog!!
        assertEquals("Lots: 1, 5", preview.findViewById<TextView>(R.id.insta_preview_lots).text.toString())
        val place = preview.findViewById<Button>(R.id.insta_preview_place)
        waitUntil { place.isEnabled }
        place.performClick()
        waitUntil { server.trades("open").size() == 1 }
        assertEquals(listOf(1, 5), server.trades("open")[0].asJsonObject.getAsJsonArray("legs").map { it.asJsonObject.get("lots").asInt })

        // The trades list, the trade's detail and each leg (150 a lot) tell the legs' own lots.
        val list = openTrades()
        val detailOf = { row: View -> row.findViewById<TextView>(R.id.insta_row_detail).text.toString() }
        assertEquals("1, 5 lot(s) · TCS", detailOf(list.requireView().findViewById<RecyclerView>(R.id.recycler_trades).row("Custom")).substringBefore("· blocks"))
        val rows = openTradeDetail(list, "Custom").requireView().findViewById<RecyclerView>(R.id.insta_detail_rows)
        assertEquals("Custom · 1, 5 lot(s)", detailOf(rows.row("TCS")).substringBefore("· blocks"))
        assertEquals("1, 5", rows.row("Lots\nFunds blocked\nP&L\nTarget\nStop loss\nPlaced on").findViewById<TextView>(R.id.insta_row_value).text.lines().first())
        assertEquals(listOf("Qty 150 · open", "Qty 750 · open"), listOf("Buy TCS 3400 CE", "Sell TCS 3500 CE").map { detailOf(rows.row(it)) })
    }
}
