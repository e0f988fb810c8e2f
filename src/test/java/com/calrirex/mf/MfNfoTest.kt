/*
 * Clicks the dashboard's new fund offer card and builds the offers page from the intent it starts.
 * The page must open on the card's asset class tab and list only that class's offers. Picking the
 * other tab must swap the list to that class.
 */
package com.calrirex.mf

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.waitUntil
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.Shadows.shadowOf

/** A new fund offer on the dashboard opens the offers page on its asset class's tab. */
@RunWith(AppTestRunner::class)
class MfNfoTest : MfStandInTest() {

    /**
     * Reads the names of the offer rows currently laid out.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.mf_nfo_name)?.text?.toString()
    }

    @Test
    fun opensTheOffersOfTheCardsClassAndSwitchesTabs() {
        val dashboard = mfPage("mf_dashboard")
        val sections = dashboard.findViewById<RecyclerView>(R.id.mf_sections)
        // Sections load after the page is built, so the card is polled for before it is clicked.
        waitUntil {
            (0 until sections.childCount).any { sections.getChildAt(it).findViewById<TextView>(R.id.mf_card_title)?.text == "Manufacturing Theme Fund - NFO" }
        }
        (0 until sections.childCount).map { sections.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.mf_card_title)?.text == "Manufacturing Theme Fund - NFO" }.performClick()
        val next = shadowOf(dashboard).nextStartedActivity
        assertEquals("new_fund_offers", next.getStringExtra("pageId"))

        val offers = Robolectric.buildActivity(MOSLCommonActivity::class.java, next).setup().get()
        val list = offers.findViewById<RecyclerView>(R.id.mf_nfo_list)
        val tabs = offers.findViewById<TabLayout>(R.id.tlWatchlist)
        // The list opens on the Equity tab, showing only the equity offer.
        waitUntil { names(list) == listOf("Manufacturing Theme Fund - NFO") }
        // Tab order is Equity, then Debt.
        assertEquals(listOf("Equity", "Debt"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // Index 1 is the Debt tab, so its single offer replaces the equity one.
        tabs.getTabAt(1)!!.select()
        waitUntil { names(list) == listOf("Target Maturity Debt Fund - NFO") }
    }
}
