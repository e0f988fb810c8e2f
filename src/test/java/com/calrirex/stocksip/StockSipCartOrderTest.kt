/*
 * Walks through the stock SIP cart in one host activity. Three scrips are added from the list, one
 * is deleted in the cart's select mode, SIPs are placed for the two left, and the result dialog
 * leads to the SIP book. Pages are found by fragment tag or by what sits in page_container, and
 * each one is waited for because it appears asynchronously. The stub server's kept records for the
 * cart scrips and the order book confirm what was stored, separately from what the screens show.
 */
package com.calrirex.stocksip

import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.calrirex.app.coreui.textview.DatePickerTextView
import java.util.Calendar
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.stocksip.bulkorderform.StockSipPlaceBulkOrderFragment
import com.calrirex.mobile.stocksip.orderbook.StockSipOrderBookFragment
import com.calrirex.mobile.stocksip.orderresult.StockSipOrderResultDialog
import com.calrirex.mobile.waitUntil
import com.calrirex.mobile.watchlist.kept
import com.calrirex.mobile.watchlist.logInCustomer
import com.calrirex.mobile.watchlist.stocksip.StockSipFragment
import navigation.StockSipNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The SIP cart order from the stock SIP list's cart: delete mode takes a scrip out, one submit places a SIP for each other scrip, and the result's View status shows them in the SIP book. */
@RunWith(AppTestRunner::class)
class StockSipCartOrderTest {

    /**
     * JUnit builds a new instance for each test, so the test gets its own server, which tearDown
     * stops.
     */
    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    @Test
    fun deletesAScripThenPlacesASipForEachScripLeftWhichTheSipBookShows() {
        logInCustomer()
        // The pageId extra opens the stock SIP home page, which the host registers under the same
        // tag.
        val intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", "stocksiphome")
        val host = Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()
        val list = host.supportFragmentManager.findFragmentByTag("stocksiphome") as StockSipFragment
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The rows come first; the cart, loaded after them, sets each row's button.
        waitUntil { rows.childCount == 3 && !list.section.isLoading() }
        // Adds each row in turn and waits for its button to read "In cart" before moving to the
        // next row.
        for (i in 0 until 3) {
            rows.getChildAt(i).findViewById<Button>(R.id.btnSipCart).performClick()
            waitUntil { rows.getChildAt(i).findViewById<Button>(R.id.btnSipCart).text == "In cart" }
        }

        // Calls the options handler directly with the cart menu item, which opens the cart page.
        list.onOptionsItemSelected(list.menu.findItem(R.id.nav_cart_item))
        lateinit var cart: StockSipPlaceBulkOrderFragment
        // also keeps the fragment in cart while the condition checks its view, so cart is set once
        // the wait ends.
        waitUntil { (host.supportFragmentManager.findFragmentByTag(StockSipNavigator.CART) as StockSipPlaceBulkOrderFragment?)?.also { cart = it }?.view != null }
        val scrips = cart.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { scrips.childCount == 3 }

        // A long press puts the cart into select mode and shows each row's checkbox.
        scrips.getChildAt(0).performLongClick()
        waitUntil { scrips.getChildAt(0).findViewById<CheckBox>(R.id.cbBulkSelect).isShown }
        scrips.getChildAt(0).findViewById<CheckBox>(R.id.cbBulkSelect).performClick()
        cart.requireView().findViewById<Button>(R.id.sipBulkDeleteView).performClick()
        // The deletion must reach both the list and the server's cart record.
        waitUntil { scrips.childCount == 2 && server.kept("StockSip/CartScrips").size() == 2 }

        // The cart has no end date until the user picks one.
        cart.requireView().findViewById<DatePickerTextView>(R.id.endDatePicker).setDate(Calendar.getInstance().apply { add(Calendar.MONTH, 7) }.time)
        // Row 0 gets quantity 2 and row 1 gets quantity 3.
        scrips.getChildAt(0).findViewById<EditText>(R.id.editBulkQuantity).setText("2")
        scrips.getChildAt(1).findViewById<EditText>(R.id.editBulkQuantity).setText("3")
        cart.requireView().findViewById<Button>(R.id.btnPlaceOrder).performClick()

        waitUntil { host.supportFragmentManager.findFragmentByTag(StockSipNavigator.RESULT) != null }
        // The result dialog is given ARG_CART_SIP as true, so it knows the orders came from the
        // cart.
        assertEquals(true, host.supportFragmentManager.findFragmentByTag(StockSipNavigator.RESULT)!!.requireArguments().getBoolean(StockSipOrderResultDialog.ARG_CART_SIP))
        val book = server.kept("StockSip/OrderBook").map { it.asJsonObject.get("quantity").asInt }
        // The order book holds one entry per remaining scrip, in row order, with quantities 2 and
        // 3.
        assertEquals(listOf(2, 3), book)

        (host.supportFragmentManager.findFragmentByTag(StockSipNavigator.RESULT) as StockSipOrderResultDialog).binding.btnViewStatus.performClick()
        lateinit var sipBook: StockSipOrderBookFragment
        // View status replaces the content of page_container with the SIP book, so the book is
        // found there and not by tag.
        waitUntil { (host.supportFragmentManager.findFragmentById(R.id.page_container) as? StockSipOrderBookFragment)?.also { sipBook = it }?.view != null }
        val groups = sipBook.binding.recyclerView
        waitUntil { groups.childCount == 2 }
        // Two groups are shown, and their count labels read 0 and 2.
        assertEquals(listOf("0", "2"), (0 until 2).map { groups.getChildAt(it).findViewById<TextView>(R.id.sip_group_count).text.toString() })
    }
}
