package com.calrirex.mf

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.calrirex.mobile.mutualfund.transactions.orderresult.MFOrderResultFragment
import com.calrirex.mobile.waitUntil
import contract.MFQuotePresenter
import fund.FundType
import fund.TransactionType
import model.MandateItem
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import schedule.SipDates
import sip.SipPresenter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** A SIP from the scheme's quote: its form, its dates, its preview, and the SIP the stand-in registers on the mandate. */
@RunWith(AppTestRunner::class)
class MfSipTest : MfStandInTest() {

    /**
     * Parses and prints dates in the form the SIP fields show, such as 15 Jan 2027. The English
     * locale keeps month names fixed whatever the device locale is.
     */
    private val format = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)

    /**
     * Adds whole calendar months: 01 Jan 2027 plus 11 gives 01 Dec 2027, and Calendar rolls a
     * month-end start back, so 31 Jan plus one month gives 28 Feb 2027. Text in another form makes
     * the parse throw, which fails the test.
     */
    private fun monthsAfter(date: String, months: Int): String =
        format.format(Calendar.getInstance().apply { time = format.parse(date)!!; add(Calendar.MONTH, months) }.time)

    @Test
    fun startsAMonthlySipOnTheEMandateFromTheQuote() {
        // The quote is opened with navigation info naming a lump-sum transaction; the SIP path
        // comes only from tapping the quote's SIP button below.
        val quote = Robolectric.buildActivity(MOSLCommonActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", "mf_quote")
                .putExtra(MFQuotePresenter.NAVIGATION_INFO, MFNavigationInfo("MF101", "INF9Z0A0101A0", FundType.values().first(), txnType = TransactionType.LUMPSUM))
        ).setup().get()
        waitUntil { quote.findViewById<TextView>(R.id.mf_quote_scheme_name).text == "Bluechip Equity Fund - Growth" }
        quote.findViewById<TextView>(R.id.mf_quote_sip).performClick()
        // nextStartedActivity consumes the intent the quote started, and the form is built from it
        // so its extras reach the SIP page as on a real start.
        val next = shadowOf(quote).nextStartedActivity
        assertEquals("sip", next.getStringExtra("pageId"))

        val form = Robolectric.buildActivity(MOSLCommonActivity::class.java, next).setup().get()
        // Each form row is a container with its own tvValue field, so the row id has to narrow the
        // search before the field is found.
        val field = { id: Int -> form.findViewById<View>(id).findViewById<EditText>(R.id.tvValue) }
        // The first amount offered is the scheme's least instalment; a month (12 instalments) is proposed,
        // ending eleven months after the start.
        waitUntil { field(R.id.llAmount).text.toString() == "500" && field(R.id.llInstallment).text.toString() == "12" }
        // The start date is read rather than fixed because the form chooses it at run time; every
        // expected end date below is derived from it.
        val start = field(R.id.llStartDate2).text.toString()
        waitUntil { field(R.id.llEndDate).text.toString() == monthsAfter(start, 11) }
        // The e-mandate, the first mode, lists the customer's approved mandate.
        val mandate = form.findViewById<View>(R.id.llMandate).findViewById<Spinner>(R.id.spnr)
        // The selected spinner entry shows the mandate id and the bank's name joined by a middle
        // dot.
        waitUntil { mandate.selectedItem?.toString() == "MD1001 · State Bank" }

        // Raising the count from 12 to 24 moves the end date: from a start of 01 Jan 2027 it
        // becomes 01 Dec 2028, 23 months on. The amount of 2000 is above the 500 least.
        field(R.id.llAmount).setText("2000")
        field(R.id.llInstallment).setText("24")
        waitUntil { field(R.id.llEndDate).text.toString() == monthsAfter(start, 23) }
        form.findViewById<View>(R.id.btnStartSip).performClick()
        val previewIntent = shadowOf(form).nextStartedActivity
        assertEquals("mf_preview", previewIntent.getStringExtra("pageId"))

        val preview = Robolectric.buildActivity(MOSLCommonActivity::class.java, previewIntent).setup().get()
        waitUntil { preview.findViewById<TextView>(R.id.schemeName).text == "Bluechip Equity Fund - Growth" }
        // The preview shows the 2000 typed as rupees, with digit grouping and two decimals.
        assertEquals("₹ 2,000.00", preview.findViewById<TextView>(R.id.amount).text.toString())
        preview.findViewById<TextView>(R.id.btnSubmit).performClick()
        // The result dialog is a child of a fragment the host holds, so the search flattens one
        // level of child managers. It is a lambda so that each poll sees fragments added since the
        // last one.
        val result = { preview.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<MFOrderResultFragment>().firstOrNull() }
        waitUntil { (result() as DialogFragment?)?.dialog?.isShowing == true }
        assertEquals("Order number MFO5001", result()!!.dialog!!.findViewById<TextView>(R.id.tvOrderNo).text.toString())

        // The mandate pays the instalments, so the SIP is registered at once.
        val book = OkHttpClient().newCall(Request.Builder().url(server.url + "mf/Report/OrderBook?fromDate=2000-01-01&toDate=2999-12-31")
            .header("clientCode", "C001").build()).execute().use { it.body!!.string() }
        assertTrue(book, book.contains("\"txnType\":\"SIP\"") && book.contains("\"status\":\"REGISTERED\""))
    }

    @Test
    fun aSipNeedsTheLeastInstalmentACountInRangeAStartAndAMandateThatCoversIt() {
        // In each call below one rule is broken and the rest hold: the least instalment is 500,
        // the most instalments 120, and the mandate MD1001 has a limit of 1000.
        val context = RuntimeEnvironment.getApplication()
        val mandate = MandateItem("MD1001", "State Bank", 1000.0, "N")
        val error = { amount: String, count: String, start: String, mode: String, m: MandateItem? ->
            SipPresenter.sipError(context, amount, 500.0, count, 120, start, mode, m) }
        assertEquals("Enter the investment amount", error("", "12", "01 Jan 2027", "E-Mandate", mandate))
        assertEquals("The minimum instalment is ₹500", error("499", "12", "01 Jan 2027", "E-Mandate", mandate))
        assertEquals("Enter the number of instalments", error("500", "0", "01 Jan 2027", "E-Mandate", mandate))
        assertEquals("At most 120 instalments", error("500", "121", "01 Jan 2027", "E-Mandate", mandate))
        assertEquals("Pick a start date", error("500", "12", "", "E-Mandate", mandate))
        assertEquals("Pick a mandate or create one", error("500", "12", "01 Jan 2027", "E-Mandate", null))
        // 1500 passes the 500 least but exceeds the mandate's 1000, which the message shows
        // formatted as ₹1,000.00.
        assertEquals("The mandate's limit of ₹1,000.00 does not cover the instalment", error("1500", "12", "01 Jan 2027", "E-Mandate", mandate))
        // A SIP paid by net banking needs no mandate.
        assertNull(error("1500", "12", "01 Jan 2027", "Net Banking", null))
    }

    /**
     * endDate takes a start, an instalment count and the months per step. Four quarterly
     * instalments from 15 Jan are three steps of 3 months, ending 15 Oct, and installmentsBetween
     * over the same dates gives back 4.
     */
    @Test
    fun theEndDateAndTheInstalmentCountFollowEachOtherByTheFrequency() {
        // A month-end start keeps to the shorter month's last day.
        assertEquals("28 Feb 2027", SipDates.endDate("31 Jan 2027", 2, 1))
        assertEquals("15 Oct 2027", SipDates.endDate("15 Jan 2027", 4, 3))
        assertEquals(4, SipDates.installmentsBetween("15 Jan 2027", "15 Oct 2027", 3))
        // An end before the start's day in its month does not count that month.
        assertEquals(9, SipDates.installmentsBetween("15 Jan 2027", "14 Oct 2027", 1))
        // An end one day before the start leaves no instalment, so the count is 0, not negative.
        assertEquals(0, SipDates.installmentsBetween("15 Jan 2027", "14 Jan 2027", 1))
        // The next fifth of a month after the fifth itself is the next month's.
        val fifth = format.parse("05 Jan 2027")!!
        // dateOfDay gives the next date on that day of the month from the date given. Day 5 from
        // 05 Jan 2027 moves on to 05 Feb, while day 31 is still ahead in January.
        assertEquals("05 Feb 2027", format.format(SipDates.dateOfDay(5, fifth)))
        assertEquals("31 Jan 2027", format.format(SipDates.dateOfDay(31, fifth)))
    }

    @Test
    fun onAShortMonthsLastDayTheNextThirtyFirstIsNextMonths() {
        // 28 Feb 2027 is February's last day, so the next 31st falls in March, the next month that
        // has one.
        assertEquals("31 Mar 2027", format.format(SipDates.dateOfDay(31, format.parse("28 Feb 2027")!!)))
    }
}
