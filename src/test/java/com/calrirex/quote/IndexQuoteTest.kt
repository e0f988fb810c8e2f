/*
 * Opens the index quote page for scrip 26000 on exchange 0 after logging a customer in, with the
 * stub server started for each test instance. The test waits for a row beginning with From, checks
 * the index name and the gainers/losers toggle, then taps follow. It confirms the follow by
 * finding the index in the default watchlist that the server has kept. A second test checks the
 * presenter's choice of starting tab from the index's change.
 */
package com.calrirex.quote

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.mobile.watchlist.kept
import com.calrirex.mobile.watchlist.logInCustomer
import indexquote.IndexQuotePresenter
import indexquote.TabType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.RuntimeEnvironment

/** The index quote page: the index, its price line and constituents from the stand-in, and following it. */
@RunWith(AppTestRunner::class)
class IndexQuoteTest {

    /**
     * As a field initialiser, this starts a fresh server for each test instance JUnit creates.
     */
    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    /**
     * Collects, depth first, the texts of every TextView in the subtree.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun showsTheIndexWithItsConstituentsAndFollowsIt() {
        logInCustomer()
        val intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java)
            .putExtra("pageId", "indexquote").putExtra("exchangeCode", 0).putExtra("scripCode", 26000)
        val activity = Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()
        val rows = activity.supportFragmentManager.findFragmentByTag("indexquote")!!.requireView()
            .findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { rows.texts().any { it.startsWith("From ") } }

        assertTrue(rows.texts().contains("Nifty 50"))
        // The tab not chosen yet is the one that can be chosen; choosing it turns the other back on.
        val (other, chosen) = listOf(R.id.btnGainers, R.id.btnLosers).partition { activity.findViewById<View>(it).isEnabled }
        activity.findViewById<View>(other.single()).performClick()
        waitUntil { !activity.findViewById<View>(other.single()).isEnabled }
        assertTrue(activity.findViewById<View>(chosen.single()).isEnabled)

        activity.findViewById<View>(R.id.btnFollowIndex).performClick()
        // The id of the watchlist flagged isDefault is read from the server's kept names, so the
        // follow is checked on the list it went to.
        val default = server.kept("Watchlist/Names").map { it.asJsonObject }.first { it.get("isDefault").asBoolean }.get("id").asInt
        // Following completes asynchronously; the wait ends when that list holds scrip 26000.
        waitUntil { server.kept("Watchlist/ById?id=$default").any { it.asJsonObject.get("scripCode").asInt == 26000 } }
    }

    @Test
    fun risingIndexOpensOnGainersAndFallingOnLosers() {
        // A change of 0.0 opens on gainers, and a small fall of -0.05 opens on losers.
        assertEquals(TabType.GAINERS, IndexQuotePresenter.tabFor(0.0))
        assertEquals(TabType.LOSERS, IndexQuotePresenter.tabFor(-0.05))
    }
}
