/*
 * The test opens MOSLCommonActivity on the "watchlisthome" page, waits for the three watchlist
 * rows and presses Sell on the TCS row. It then fills the "placeOrder" form that opens, previews
 * the order, submits it and polls the StubServer's book until C001 has the sell. The server starts
 * when the test instance is created and stops after the test.
 */
package com.calrirex.order

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.placeorder.placeorder.PlaceOrderFragment
import com.calrirex.mobile.placeorder.placeorderPreview.PlaceOrderPreviewFragment
import com.calrirex.mobile.placeorder.placeorder.view.OrderDetailsView
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.calrirex.mobile.AppTestRunner

/** Buy and Sell on a watchlist row open the order form for the row's scrip, from the watchlist page. */
@RunWith(AppTestRunner::class)
class WatchlistOrderTest {

    /**
     * Started in the field initializer, which runs for every test because JUnit makes a new
     * instance per test.
     */
    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    @Test
    fun aRowsSellOpensTheFormForItsScripWhoseOrderIsPreviewedAndPlaced() {
        logInAs("C001", "st-c001")
        val intent = Intent(app, MOSLCommonActivity::class.java).putExtra("pageId", "watchlisthome")
        // setup() takes the activity through create, start and resume, so its views can be
        // searched.
        val host = Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()
        val rows = host.findViewById<RecyclerView>(R.id.rvWatchlist)
        waitUntil { rows.childCount == 3 }
        // Row index 1 is TCS among the three rows.
        assertEquals("TCS", rows.getChildAt(1).findViewById<TextView>(R.id.txtScripName).text.toString())

        rows.getChildAt(1).findViewById<Button>(R.id.btnSell).performClick()

        // The form fragment is found by its tag "placeOrder", and the wait ends once its scrip
        // name shows TCS.
        waitUntil { host.supportFragmentManager.findFragmentByTag("placeOrder")?.view?.findViewById<TextView>(R.id.tv_scrip_name)?.text == "TCS" }
        val form = host.supportFragmentManager.findFragmentByTag("placeOrder") as PlaceOrderFragment
        // The place button's text shows the side the row's button chose, Sell.
        assertEquals("Sell", form.requireView().findViewById<Button>(R.id.btn_place).text.toString())
        form.requireView().findViewById<OrderDetailsView>(R.id.order_details).binding.layoutQty.tvQty.setText("1")
        form.requireView().findViewById<OrderDetailsView>(R.id.order_details).getInputField(1)!!.setText("3410")
        form.requireView().findViewById<Button>(R.id.btn_place).performClick()
        waitUntil { host.supportFragmentManager.fragments.any { it is PlaceOrderPreviewFragment && it.view != null } }
        // The submit button is looked up through the activity, which finds it inside the preview's
        // view.
        host.findViewById<Button>(R.id.btn_submit_order).performClick()

        // The order must appear with scrip code 11536, side "S" and price 3410.0.
        waitUntil { server.orderState.orders("C001").any { it.scripCode == 11536 && it.buySell == "S" && it.price == 3410.0 } }
    }
}
