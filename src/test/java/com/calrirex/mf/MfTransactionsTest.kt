package com.calrirex.mf

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.messageText
import com.calrirex.mobile.mutualfund.transactions.orderresult.MFOrderResultFragment
import com.calrirex.mobile.portfolio.mutualfund.MutualFundFragment
import com.calrirex.mobile.portfolio.mutualfund.buttonbottomsheet.MoreButtonFragment
import com.calrirex.mobile.shownDialog
import com.calrirex.mobile.waitUntil
import com.calrirex.portfolio.CustomerPageTest
import com.calrirex.portfolio.openFromDashboard
import com.calrirex.portfolio.rowWith
import com.calrirex.portfolio.texts
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The transactions on a fund held, each from the holdings page's actions sheet through its form, preview and result. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "h3000dp")
class MfTransactionsTest : CustomerPageTest() {

    /** Opens the holdings page, taps [fund]'s More and the sheet's [action], and opens the page it leads to. */
    private fun openAction(fund: String, action: String, pageId: String): MOSLCommonActivity {
        val holdings = openFromDashboard("Mutual funds")
        val page = holdings.supportFragmentManager.fragments.filterIsInstance<MutualFundFragment>().single()
        val list = page.binding.recyclerView
        waitUntil { fund in list.texts() }
        list.rowWith(fund).findViewById<View>(R.id.btnFundMore).performClick()
        val sheet = { page.childFragmentManager.findFragmentByTag("MoreButtonBottomSheet") as MoreButtonFragment? }
        val actions = { sheet()?.dialog?.findViewById<RecyclerView>(R.id.proofGroup) }
        waitUntil { actions()?.texts()?.contains(action) == true }
        actions()!!.rowWith(action).performClick()
        waitUntil { shadowOf(holdings).peekNextStartedActivity() != null }
        val next = shadowOf(holdings).nextStartedActivity
        assertEquals(pageId, next.getStringExtra("pageId"))
        return Robolectric.buildActivity(MOSLCommonActivity::class.java, next).setup().get()
    }

    private fun resultDialog(host: FragmentActivity): MFOrderResultFragment? = host.supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.filterIsInstance<MFOrderResultFragment>().firstOrNull()

    /** Submits the preview that [form] opened and waits for the order's result; gives the order's number. */
    private fun placeFromPreview(form: MOSLCommonActivity): String {
        val next = shadowOf(form).nextStartedActivity
        assertEquals("mf_preview", next.getStringExtra("pageId"))
        val preview = Robolectric.buildActivity(MOSLCommonActivity::class.java, next).setup().get()
        preview.findViewById<TextView>(R.id.btnSubmit).performClick()
        waitUntil { (resultDialog(preview) as DialogFragment?)?.dialog?.isShowing == true }
        return resultDialog(preview)!!.dialog!!.findViewById<TextView>(R.id.tvOrderNo).text.toString()
    }

    private fun orderBook() = OkHttpClient().newCall(Request.Builder().url(server.url + "mf/Report/OrderBook?fromDate=2000-01-01&toDate=2999-12-31")
        .header("clientCode", "C001").build()).execute().use { it.body!!.string() }

    @Test
    fun redeemsSomeOfTheFreeUnitsAndRefusesMoreThanAreFree() {
        val form = openAction("Balanced Advantage Fund", "Redeem", "redeem")
        val units = form.findViewById<View>(R.id.llRedeemUnits).findViewById<EditText>(R.id.tvValue)
        val value = form.findViewById<View>(R.id.llRedeemValue).findViewById<EditText>(R.id.tvValue)
        // All 120.5 free units at the NAV 35.8 to start with.
        waitUntil { value.text.toString() == "4313.9" }
        assertEquals("120.5", units.text.toString())

        form.findViewById<CheckBox>(R.id.cbRedeemAllUnits).performClick()
        units.requestFocus()
        units.setText("200")
        assertEquals("7160", value.text.toString())
        form.findViewById<View>(R.id.btnRedeem).performClick()
        assertEquals("Only 120.5 units are free to redeem", shownDialog().messageText)
        shownDialog().dismiss()

        units.setText("20")
        form.findViewById<View>(R.id.btnRedeem).performClick()
        assertEquals("Order number MFO5001", placeFromPreview(form))
        val book = orderBook()
        assertTrue(book, book.contains("\"orderId\":\"MFO5001\"") && book.contains("\"txnType\":\"REDEEM\"") && book.contains("\"amount\":716.0"))

        // The units redeemed are no longer free.
        val again = openAction("Balanced Advantage Fund", "Redeem", "redeem")
        waitUntil { again.findViewById<TextView>(R.id.textAvailableUnits).text.toString() == "Units held 120.5 · free to redeem 100.5" }
    }
}
