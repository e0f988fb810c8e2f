/*
 * Each test opens the mutual fund holdings page from the dashboard, finds MutualFundFragment and
 * works on its RecyclerView by the text its rows show. A row's buttons open the more-actions sheet
 * in the page's child fragment manager, or edit, delete or share a holding. Activities started by
 * these actions are read through Robolectric's shadow. One test first saves a holding held
 * elsewhere on the server, so its row appears with edit and delete buttons.
 */
package com.calrirex.portfolio

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.portfolio.mutualfund.MutualFundFragment
import com.calrirex.mobile.portfolio.mutualfund.buttonbottomsheet.MoreButtonFragment
import com.calrirex.insta.post
import com.calrirex.mobile.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The mutual fund holdings page ("portfolio_mutualfund"), opened from the dashboard's Mutual funds card. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "h3000dp")
class MutualFundHoldingsTest : CustomerPageTest() {

    @Test
    fun aFundsMoreOpensItsActionsAndInvestMoreOpensThePurchasePage() {
        val activity = openFromDashboard("Mutual funds")
        val page = activity.supportFragmentManager.fragments.filterIsInstance<MutualFundFragment>().single()
        val list = page.binding.recyclerView
        waitUntil { "Balanced Advantage Fund" in list.texts() && "Short Term Debt Fund" in list.texts() }
        // Tabs count funds per category: one Hybrid and one Debt, with All counting both.
        assertEquals(listOf("All (2)", "Hybrid (1)", "Debt (1)"), (0 until page.binding.tabs.tabLayout.tabCount).map { page.binding.tabs.tabLayout.getTabAt(it)!!.text })

        list.rowWith("Balanced Advantage Fund").findViewById<View>(R.id.btnFundMore).performClick()
        // Lambdas, so each poll looks up the sheet and its list again, since they appear only
        // after the click.
        val sheet = { page.childFragmentManager.findFragmentByTag("MoreButtonBottomSheet") as MoreButtonFragment? }
        val actions = { sheet()?.dialog?.findViewById<RecyclerView>(R.id.proofGroup) }
        // The sheet must be showing, and its action list must include "Invest more" before that
        // row is clicked.
        waitUntil { sheet()?.dialog?.isShowing == true && actions()?.texts()?.contains("Invest more") == true }
        actions()!!.rowWith("Invest more").performClick()

        // Invest more starts a new activity, whose pageId is "lumpsum".
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("lumpsum", next.getStringExtra("pageId"))
    }

    @Test
    fun aTappedFundRowShowsAsSelected() {
        val activity = openFromDashboard("Mutual funds")
        val list = activity.supportFragmentManager.fragments.filterIsInstance<MutualFundFragment>().single().binding.recyclerView
        waitUntil { "Balanced Advantage Fund" in list.texts() }
        list.rowWith("Balanced Advantage Fund").performClick()
        // Selection shows as the activated state, and only the tapped row has it.
        waitUntil { list.rowWith("Balanced Advantage Fund").isActivated && !list.rowWith("Short Term Debt Fund").isActivated }
    }

    @Test
    fun aFundHeldElsewhereIsChangedAndDeletedFromItsRowAndAHoldingIsShared() {
        // Saves a fund held elsewhere, 10 units at 150, so it is listed with the seeded funds.
        server.post("NonAcme/Save", """{"id":0,"isEquity":false,"name":"Nifty Index Fund","code":"MF310","quantity":10,"price":150}""")
        val activity = openFromDashboard("Mutual funds")
        val list = activity.supportFragmentManager.fragments.filterIsInstance<MutualFundFragment>().single().binding.recyclerView
        waitUntil { "10.00 units, NAV 150.00" in list.texts() }

        list.rowWith("Nifty Index Fund").findViewById<View>(R.id.btnFundEdit).performClick()
        // The edit dialog sets the units to 12 at the same price, which the row then shows.
        fill(holdingDialog(), "12", "150")
        waitUntil { "12.00 units, NAV 150.00" in list.texts() }
        list.rowWith("Nifty Index Fund").findViewById<View>(R.id.btnFundDelete).performClick()
        waitUntil { "Nifty Index Fund" !in list.texts() }

        list.rowWith("Balanced Advantage Fund").findViewById<View>(R.id.btnFundShare).performClick()
        // Sharing starts a chooser, and the text to share is in the Intent it wraps under
        // EXTRA_INTENT.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // In the expected text, 11,981.33 − 2,100.33 = 9,881.00, and 2,100.33 / 9,881.00 rounds to
        // 21.26%, so the percentage is the gain measured against that amount.
        assertEquals("Balanced Advantage Fund: 120.50 units at NAV 99.43, current value 11,981.33, gain +2,100.33 (21.26%)", shared.getStringExtra(Intent.EXTRA_TEXT))
    }
}
