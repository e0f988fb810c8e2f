/*
 * Opens the mutual-fund dashboard, waits for its sections to render, then fills the lumpsum form
 * of the returns calculator row. The result is checked against a value worked out from the first
 * scheme's NAVs in stubs/server/seed/mf.json.
 */
package com.calrirex.mf

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import calculator.CalculatorItem
import com.calrirex.mobile.R
import com.calrirex.mobile.waitUntil
import com.google.gson.JsonParser
import com.xwray.groupie.GroupAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.calrirex.mobile.AppTestRunner
import java.io.File

/** The mutual-fund dashboard, opened by its page id: its sections from the stand-in, and its returns calculator. */
@RunWith(AppTestRunner::class)
class MfDashboardTest : MfStandInTest() {

    /**
     * Reads only the rows currently laid out, because childCount counts attached views and not all
     * adapter items; rows without a given view are skipped.
     */
    private fun texts(list: RecyclerView) = (0 until list.childCount).flatMap { i ->
        listOf(R.id.mf_header_title, R.id.mf_card_title, R.id.mf_card_detail)
            .mapNotNull { list.getChildAt(i).findViewById<TextView>(it)?.text?.toString() }
    }

    @Test
    fun showsTheHoldingsAndCalculatesALumpsumFromTheSeededNavs() {
        val activity = mfPage("mf_dashboard")
        val list = activity.findViewById<RecyclerView>(R.id.mf_sections)
        waitUntil { "Invested 33,481.00 in 2 schemes" in texts(list) }
        assertTrue("New fund offers" in texts(list))

        val adapter = list.adapter as GroupAdapter<*>
        // The position comes from the adapter because the calculator row may not be laid out yet;
        // scrolling to it creates its view holder.
        val position = (0 until adapter.itemCount).first { adapter.getItem(it) is CalculatorItem }
        list.scrollToPosition(position)
        // The calculator's own load comes after the dashboard's and shows the default inputs' result; it would overwrite inputs typed before it.
        waitUntil { list.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.mf_calc_result)?.text?.isNotEmpty() == true }
        val form = list.findViewHolderForAdapterPosition(position)!!.itemView
        form.findViewById<View>(R.id.mf_calc_lumpsum).performClick()
        form.findViewById<EditText>(R.id.mf_calc_amount).setText("1000")
        form.findViewById<EditText>(R.id.mf_calc_years).setText("1")
        form.findViewById<View>(R.id.mf_calc_submit).performClick()

        val navs = JsonParser.parseString(File("stubs/server/seed/mf.json").readText()).asJsonObject
            .getAsJsonArray("schemes")[0].asJsonObject.getAsJsonArray("navs")
        // nav(back) takes the entry back steps before the last one; each entry is an array whose
        // index 1 is the NAV.
        val nav = { back: Int -> navs[navs.size() - 1 - back].asJsonArray[1].asDouble }
        // Units bought are 1000 / nav(12), worth those units times nav(0), rounded to two places.
        // With nav(12) at 100 and nav(0) at 110, that is 10 units worth 1,100.00.
        val expected = "Invested 1,000.00, worth %,.2f".format(Math.round(1000 / nav(12) * nav(0) * 100) / 100.0)
        val result = { list.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<TextView>(R.id.mf_calc_result)?.text.toString() }
        // The timeout is swallowed so the assertion below reports the expected and actual text
        // instead of a bare timeout.
        runCatching { waitUntil { result() == expected } }
        assertEquals(expected, result())
    }
}
