/*
 * Follows a recommended scheme from the dashboard into its quote page and through the quote's
 * controls: the scheme list, the value an amount would have now by tenure, an amount the server
 * refuses, and the lumpsum button. Two helpers read the quote's RecyclerView as it is laid out on
 * screen, one as label-to-value rows and one for a list message. The quote loads asynchronously,
 * so each check waits for the screen to settle.
 */
package com.calrirex.mf

import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.calrirex.mobile.waitUntil
import contract.MFQuotePresenter
import fund.TransactionType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner
import org.robolectric.Shadows.shadowOf

/** A recommended scheme on the dashboard opens its quote: NAV, what an amount would have made by tenure, and a lumpsum. */
@RunWith(AppTestRunner::class)
class MfQuoteTest : MfStandInTest() {

    /**
     * Reads only the rows attached as children, keyed by label. A missing label or value becomes
     * the string "null", and when a label repeats, the last value wins.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).associate {
        val row = list.getChildAt(it)
        row.findViewById<TextView>(R.id.mf_row_label)?.text.toString() to row.findViewById<TextView>(R.id.mf_row_value)?.text.toString()
    }

    /**
     * Gives the text of the first attached child that has a list_message view, or null when no
     * child has one, as when rows are showing.
     */
    private fun message(list: RecyclerView) = (0 until list.childCount)
        .mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.list_message)?.text?.toString() }.firstOrNull()

    @Test
    fun opensTheQuoteOfARecommendationAndInvestsFromIt() {
        val dashboard = mfPage("mf_dashboard")
        val sections = dashboard.findViewById<RecyclerView>(R.id.mf_sections)
        val card = { (0 until sections.childCount).map { sections.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.mf_card_title)?.text == "Bluechip Equity Fund - Growth" } }
        // The recommendations lie below the first screen of sections.
        waitUntil { card() != null || sections.childCount > 1 && sections.scrollBy(0, 300) == Unit && false }
        card()!!.performClick()
        val next = shadowOf(dashboard).nextStartedActivity
        assertEquals("mf_quote", next.getStringExtra("pageId"))

        val quote = Robolectric.buildActivity(MOSLCommonActivity::class.java, next).setup().get()
        val list = quote.findViewById<RecyclerView>(R.id.mf_quote_rows)
        waitUntil { quote.findViewById<TextView>(R.id.mf_quote_scheme_name).text == "Bluechip Equity Fund - Growth" }
        val schemes = quote.findViewById<Spinner>(R.id.mf_quote_category)
        assertEquals(listOf("Bluechip Equity Fund - Growth", "Midcap Opportunities Fund - Growth", "Tax Saver ELSS Fund - Growth"),
            (0 until schemes.count).map { schemes.getItemAtPosition(it).toString() })
        // 10,000 put in three years ago at that month's NAV (130.7421), at today's NAV (186.6453).
        waitUntil { rows(list)["Value now"] == "₹14,275.84" }
        // The three-year value above was worked on the amount field's starting figure of 10000.
        assertEquals("10000", quote.findViewById<EditText>(R.id.mf_quote_amount).text.toString())

        // The tenure at spinner position 0 turns the same 10,000 into 11,677.73.
        quote.findViewById<Spinner>(R.id.mf_quote_tenure).setSelection(0)
        waitUntil { rows(list)["Value now"] == "₹11,677.73" }

        // An amount of 0 is sent as it is, and the server's refusal shows as the list's error
        // message in place of the rows.
        quote.findViewById<EditText>(R.id.mf_quote_amount).setText("0")
        waitUntil { message(list) == quote.getString(R.string.error_server) }

        // Picking another scheme in the spinner reloads the quote, so the new name is awaited
        // before the lumpsum button is used.
        schemes.setSelection(1)
        waitUntil { quote.findViewById<TextView>(R.id.mf_quote_scheme_name).text == "Midcap Opportunities Fund - Growth" }
        quote.findViewById<TextView>(R.id.mf_quote_lumpsum).performClick()
        val lumpsum = shadowOf(quote).nextStartedActivity
        assertEquals("lumpsum", lumpsum.getStringExtra("pageId"))
        // The lumpsum page gets the scheme picked in the spinner (MF102), not the scheme the quote
        // was opened with.
        val info = lumpsum.getParcelableExtra<MFNavigationInfo>(MFQuotePresenter.NAVIGATION_INFO)!!
        assertEquals("MF102" to TransactionType.LUMPSUM, info.schemeCode to info.txnType)
    }
}
