package com.calrirex.mf

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import com.calrirex.app.coreui.textview.DatePickerTextView
import java.util.Calendar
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
        // The holdings page is reached from the dashboard and must hold exactly one
        // MutualFundFragment; single() fails the test otherwise.
        val holdings = openFromDashboard("Mutual funds")
        val page = holdings.supportFragmentManager.fragments.filterIsInstance<MutualFundFragment>().single()
        val list = page.binding.recyclerView
        waitUntil { fund in list.texts() }
        // Each fund row has its own More button, and tapping it opens the bottom sheet under the
        // tag looked up next.
        list.rowWith(fund).findViewById<View>(R.id.btnFundMore).performClick()
        // Both are lambdas, so each poll looks the sheet up again, since it appears only some time
        // after the click.
        val sheet = { page.childFragmentManager.findFragmentByTag("MoreButtonBottomSheet") as MoreButtonFragment? }
        val actions = { sheet()?.dialog?.findViewById<RecyclerView>(R.id.proofGroup) }
        waitUntil { actions()?.texts()?.contains(action) == true }
        actions()!!.rowWith(action).performClick()
        // Peeking leaves the intent in place, so the wait does not consume it before
        // nextStartedActivity takes it on the next line.
        waitUntil { shadowOf(holdings).peekNextStartedActivity() != null }
        val next = shadowOf(holdings).nextStartedActivity
        assertEquals(pageId, next.getStringExtra("pageId"))
        return Robolectric.buildActivity(MOSLCommonActivity::class.java, next).setup().get()
    }

    /**
     * The result dialog sits in the child manager of a fragment the host holds, so the search
     * flattens one level of children.
     */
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
        // All 120.5 free units at the NAV 99.4301 to start with.
        waitUntil { value.text.toString() == "11981.327" }
        assertEquals("120.5", units.text.toString())
        // The day's change in per cent as the fund's quote gives it: 99.4301 on 98.1116 is 1.34 % (1.32 on 98.1116 would be 1.35 %).
        assertEquals("1.32 (1.34%)", form.findViewById<TextView>(R.id.tvChngPerChange).text.toString())

        // Ticking redeem-all and then typing 200 units still reaches the free-units check. The
        // value follows the units, 200 × 99.4301 = 19886.02, and the button is refused because
        // only 120.5 are free.
        form.findViewById<CheckBox>(R.id.cbRedeemAllUnits).performClick()
        units.requestFocus()
        units.setText("200")
        assertEquals("19886.02", value.text.toString())
        form.findViewById<View>(R.id.btnRedeem).performClick()
        assertEquals("Only 120.5 units are free to redeem", shownDialog().messageText)
        shownDialog().dismiss()

        // 20 units pass, and the order's amount is their value, 20 × 99.4301 = 1988.602, stored as
        // 1988.6.
        units.setText("20")
        form.findViewById<View>(R.id.btnRedeem).performClick()
        assertEquals("Order number MFO5001", placeFromPreview(form))
        val book = orderBook()
        assertTrue(book, book.contains("\"orderId\":\"MFO5001\"") && book.contains("\"txnType\":\"REDEEM\"") && book.contains("\"amount\":1988.6"))

        // The units redeemed are no longer free.
        val again = openAction("Balanced Advantage Fund", "Redeem", "redeem")
        // After 20 of the 120.5 units are redeemed, 100.5 stay free while all 120.5 are still
        // held.
        waitUntil { again.findViewById<TextView>(R.id.textAvailableUnits).text.toString() == "Units held 120.5 · free to redeem 100.5" }
    }

    @Test
    fun switchesUnitsIntoAnOpenSchemeOfTheCategoryPicked() {
        val form = openAction("Balanced Advantage Fund", "Switch", "switch")
        val schemes = form.findViewById<View>(R.id.llScheme).findViewById<Spinner>(R.id.spnr)
        val units = form.findViewById<View>(R.id.llAmount).findViewById<EditText>(R.id.tvValue)
        // The first category's open schemes, but the one held; the first picked shows the least it takes.
        waitUntil { form.findViewById<TextView>(R.id.textMinPurchase).text.toString() == "Minimum purchase ₹1000" }
        assertEquals(listOf("Bluechip Equity Fund - Growth", "Midcap Opportunities Fund - Growth", "Tax Saver ELSS Fund - Growth"), (0 until schemes.count).map { schemes.getItemAtPosition(it).toString() })
        // 120.5 here are the units of the fund held, the most that can be switched out.
        assertEquals("120.5", form.findViewById<TextView>(R.id.textUnits).text.toString())
        // The header: the fund held's NAV. The units free to sell: none of the scheme picked, which is not held.
        assertEquals("99.4301", form.findViewById<TextView>(R.id.tvNavValue).text.toString())
        // The free units are 0.0 because the scheme picked is not held.
        assertEquals("0.0", form.findViewById<TextView>(R.id.textAvailableUnits).text.toString())

        // 10 units at 99.4301 are worth 994.301, below the 1000 the target scheme takes.
        units.setText("10")
        form.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("The scheme you switch into takes at least ₹1,000.00", shownDialog().messageText)
        shownDialog().dismiss()

        // 50 units at that NAV are 4971.505, shown in the preview and stored as 4971.51.
        units.setText("50")
        form.findViewById<View>(R.id.btnSubmit).performClick()
        val shown = placeFromTransferPreview(form, "Switch In Scheme Details")
        assertTrue(shown.toString(), shown.containsAll(listOf("Balanced Advantage Fund", "Bluechip Equity Fund - Growth", "₹ 4,971.51", "50", "Order number MFO5001")))
        val book = orderBook()
        assertTrue(book, book.contains("\"txnType\":\"SWITCH\"") && book.contains("\"amount\":4971.51"))
    }

    /**
     * Gives the picker's date moved by whole months; the picker changes only when setDate is
     * called with the result.
     */
    private fun monthsFrom(picker: DatePickerTextView, months: Int) =
        Calendar.getInstance().apply { time = picker.selectedDate; add(Calendar.MONTH, months) }.time

    /** Submits the switch/STP/SWP preview that [form] shows in its host and gives the order's number. */
    private fun placeFromTransferPreview(form: MOSLCommonActivity, heading: String): List<String> {
        // orEmpty keeps the wait polling while the list is not yet in the layout.
        val rows = { form.findViewById<RecyclerView>(R.id.recyclerView)?.texts().orEmpty() }
        waitUntil { heading in rows() }
        // Rows are read before submitting, so the returned list holds the preview's texts with the
        // order number added last.
        val shown = rows()
        form.findViewById<View>(R.id.btnSubmit).performClick()
        waitUntil { (resultDialog(form) as DialogFragment?)?.dialog?.isShowing == true }
        return shown + resultDialog(form)!!.dialog!!.findViewById<TextView>(R.id.tvOrderNo).text.toString()
    }

    @Test
    fun transfersMonthlyIntoAnotherSchemeWhileTheInstalmentsFitTheHolding() {
        val form = openAction("Balanced Advantage Fund", "Systematic transfer (STP)", "stp")
        waitUntil { form.findViewById<TextView>(R.id.mf).text.toString() == "Minimum purchase ₹1000" }
        val start = form.findViewById<DatePickerTextView>(R.id.tvStartDate)
        val end = form.findViewById<DatePickerTextView>(R.id.tvEndDate)
        // Monthly, the end a month after the start: two instalments.
        assertEquals("2", form.findViewById<EditText>(R.id.tvInstallments).text.toString())
        // The amount of 2000 is taken per transfer, so every instalment counted below adds 2000.
        form.findViewById<EditText>(R.id.price).setText("2000")

        // Five months on gives six monthly instalments of 2000, 12000 in all, more than the
        // holding's 120.5 × 99.4301 = 11981.33.
        end.setDate(monthsFrom(start, 5))
        form.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("6 instalments come to more than the holding's ₹11,981.33", shownDialog().messageText)
        shownDialog().dismiss()

        // Three months on gives four instalments, 8000 in all, which fits the holding.
        end.setDate(monthsFrom(start, 3))
        form.findViewById<View>(R.id.btnSubmit).performClick()
        val shown = placeFromTransferPreview(form, "Systematic Transfer Details")
        assertTrue(shown.toString(), shown.containsAll(listOf("Bluechip Equity Fund - Growth", "Monthly", "4", "Order number MFO5001")))
        val book = orderBook()
        assertTrue(book, book.contains("\"txnType\":\"STP\"") && book.contains("\"amount\":2000.0"))
    }

    @Test
    fun withdrawsUnitsOnAScheduleAtLeastTheLeastAWithdrawalTakes() {
        val form = openAction("Balanced Advantage Fund", "Systematic withdrawal (SWP)", "swp")
        val minimum = form.findViewById<TextView>(R.id.tvMinAmount)
        // The least is ₹500 a withdrawal: at the NAV 99.4301, 5.0287 units.
        waitUntil { minimum.text.toString() == "The least a withdrawal takes is 5.0287 units" }
        val start = form.findViewById<DatePickerTextView>(R.id.tvStartDate)
        val units = form.findViewById<EditText>(R.id.amountInput)
        // 5 units fall short of the 5.0287 least, so submitting is refused with the same text the
        // hint shows.
        units.setText("5")
        form.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals("The least a withdrawal takes is 5.0287 units", shownDialog().messageText)
        shownDialog().dismiss()

        units.setText("20")
        // An end two months after the start gives three instalments: the start and each month up
        // to the end are counted. With 20 units each, that is 60 units, within the 120.5 free.
        form.findViewById<DatePickerTextView>(R.id.tvEndDate).setDate(monthsFrom(start, 2))
        assertEquals("3", form.findViewById<EditText>(R.id.installmentsInput).text.toString())
        form.findViewById<View>(R.id.btnSubmit).performClick()
        val shown = placeFromTransferPreview(form, "Systematic Withdrawal Details")
        // ₹ 1,988.60 is one withdrawal's value, 20 × 99.4301, and the order book stores it as
        // 1988.6.
        assertTrue(shown.toString(), shown.containsAll(listOf("Balanced Advantage Fund", "₹ 1,988.60", "20", "3", "Order number MFO5001")))
        val book = orderBook()
        assertTrue(book, book.contains("\"txnType\":\"SWP\"") && book.contains("\"amount\":1988.6"))
    }
}
