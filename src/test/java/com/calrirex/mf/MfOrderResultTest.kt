package com.calrirex.mf

import android.widget.TextView
import androidx.core.os.bundleOf
import com.calrirex.mobile.R
import com.calrirex.mobile.mutualfund.transactions.orderresult.MFOrderResultFragment
import com.calrirex.mobile.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The result of a placed order names the order and leads on to the order book. */
@RunWith(RobolectricTestRunner::class)
class MfOrderResultTest : MfStandInTest() {

    @Test
    fun showsTheOrderNumberAndOpensTheOrderBook() {
        val host = mfPage("mf_dashboard")
        MFOrderResultFragment().apply { arguments = bundleOf("MFOrderId" to "MF9001") }.show(host.supportFragmentManager, "result")
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Order number MF9001", dialog.findViewById<TextView>(R.id.tvOrderNo).text.toString())

        dialog.findViewById<TextView>(R.id.btnViewStatus).performClick()
        assertEquals("mf_order_book", shadowOf(host).nextStartedActivity.getStringExtra("pageId"))
    }
}
