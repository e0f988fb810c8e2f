/*
 * Places a lumpsum and a SIP order through place, then opens the order book. Its rows must come
 * newest first, and its transaction type spinner must filter them down to one type.
 */
package com.calrirex.mf

import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The order book lists the customer's orders of the last month by day, all of them or those of one transaction type. */
@RunWith(AppTestRunner::class)
class MfOrderBookTest : MfStandInTest() {

    /**
     * Day header rows have no mf_order_type view, so mapNotNull keeps only the order rows.
     */
    private fun orders(list: RecyclerView) = (0 until list.childCount).mapNotNull {
        list.getChildAt(it).findViewById<TextView>(R.id.mf_order_type)?.text?.toString()
    }

    @Test
    fun listsTheOrdersAndFiltersThemByType() {
        place("""{"schemeCode":"MF101","amount":"2000","txnType":"LUMPSUM","paymentMode":"Ledger"}""")
        place("""{"schemeCode":"MF103","amount":"1000","txnType":"SIP","paymentMode":"Net Banking","frequency":"Monthly","installments":"12","startDate":"2027-01-05"}""")

        val book = mfPage("mf_order_book")
        val list = book.findViewById<RecyclerView>(R.id.orders)
        // The SIP was placed second, takes MFO5002, and is listed above the lumpsum.
        waitUntil { orders(list) == listOf("SIP · MFO5002", "LUMPSUM · MFO5001") }
        val types = book.findViewById<Spinner>(R.id.spinnerTransactionType)
        assertEquals(listOf("All", "Sip", "Lumpsum"), (0 until types.count).map { types.getItemAtPosition(it).toString() })

        // Position 2 is "Lumpsum" in the spinner items checked above.
        types.setSelection(2)
        waitUntil { orders(list) == listOf("LUMPSUM · MFO5001") }
    }
}
