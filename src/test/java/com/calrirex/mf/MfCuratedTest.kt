package com.calrirex.mf

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.click
import com.calrirex.mobile.messageText
import com.calrirex.mobile.shownDialog
import com.calrirex.mobile.waitUntil
import com.google.gson.JsonParser
import com.xwray.groupie.GroupAdapter
import model.MfCuratedPortfolio
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import recommendeditem.RecommendedItem

/** The curated portfolios: from the dashboard's card to the portfolio's funds, the amount input and the SIPs placed. */
@RunWith(AppTestRunner::class)
class MfCuratedTest : MfStandInTest() {

    private fun funds(page: FragmentActivity): List<Pair<String, Double>> {
        val adapter = page.findViewById<RecyclerView>(R.id.mf_curated_funds)?.adapter as GroupAdapter<*>? ?: return emptyList()
        return (0 until adapter.itemCount).mapNotNull { (adapter.getItem(it) as? RecommendedItem)?.scheme?.let { s -> s.schemeName to s.amount } }
    }

    /** The customer's SIP orders in the stand-in's order book: scheme name to amount. */
    private fun sipOrders(): List<Pair<String, Double>> {
        val book = OkHttpClient().newCall(Request.Builder().url(server.url + "mf/Report/OrderBook?fromDate=2000-01-01&toDate=2999-12-31")
            .header("clientCode", "C001").build()).execute().use { it.body!!.string() }
        return JsonParser.parseString(book).asJsonObject.getAsJsonArray("data").flatMap { it.asJsonObject.getAsJsonArray("rows") }
            .map { it.asJsonObject.getAsJsonObject("header") }.filter { it.get("txnType").asString == "SIP" }
            .map { it.get("schemeName").asString to it.get("amount").asDouble }
    }

    /** The curated page as the dashboard's card for the portfolio [id] opens it. */
    private fun openCurated(id: String) = openDashboardCard("curatedportfolio") { it is MfCuratedPortfolio && it.id == id }

    /** Invest Now before an amount is entered opens the amount input page. */
    private fun openInput(page: FragmentActivity): EditText {
        page.findViewById<View>(R.id.mf_curated_invest_now).performClick()
        waitUntil { page.findViewById<EditText>(R.id.mf_curated_field_input)?.text?.toString() == "5000" }
        return page.findViewById(R.id.mf_curated_field_input)
    }

    @Test
    fun aCuratedCardShowsItsFundsAndInvestPlacesTheirSipsByWeight() {
        val page = openCurated("CP2")

        // The balanced portfolio's schemes, each with its weight's share of the default ₹5,000.
        val balanced = listOf("Bluechip Equity Fund - Growth" to 2000.0, "Short Term Debt Fund - Growth" to 1500.0, "Balanced Advantage Fund - Growth" to 1500.0)
        waitUntil { funds(page) == balanced }

        // Invest Now asks for the monthly amount first; next hands it back to the portfolio.
        openInput(page).setText("10000")
        page.findViewById<View>(R.id.mf_curated_next).performClick()
        waitUntil { page.findViewById<TextView>(R.id.mf_curated_input_amount)?.text?.toString() == "10000" }
        waitUntil { funds(page) == balanced.map { (name, amount) -> name to amount * 2 } }

        page.findViewById<View>(R.id.mf_curated_invest_now).performClick()
        shownDialog().click(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(balanced.map { (name, amount) -> name to amount * 2 }.toSet(), sipOrders().toSet())
    }

    @Test
    fun anAmountUnderThePortfoliosLeastIsRefusedOnTheInputPage() {
        // The balanced portfolio's least: ₹1,000 for its 30% debt scheme takes ₹3,400 a month.
        val page = openCurated("CP2")
        openInput(page).setText("3300")
        page.findViewById<View>(R.id.mf_curated_next).performClick()
        assertEquals("The least amount for this scheme is ₹3,400.00", shownDialog().messageText)
        assertEquals("3300", page.findViewById<EditText>(R.id.mf_curated_field_input).text.toString())
    }
}
