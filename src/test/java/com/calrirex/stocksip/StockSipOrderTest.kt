package com.calrirex.stocksip

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.AppTestRunner
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.stocksip.orderform.StockSipPlaceOrderFragment
import com.calrirex.mobile.stocksip.preview.StockSipOrderPreviewFragment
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

/** A stock SIP from the stock SIP list's cart through the form and the preview to the result, kept by the stand-in. */
@RunWith(AppTestRunner::class)
class StockSipOrderTest {

    private val server = startStandIn()

    @After
    fun tearDown() = server.stop()

    /** Puts the stock SIP list's first scrip in the cart and opens the cart's order form in [host]. */
    private fun openForm(host: MOSLCommonActivity): StockSipPlaceOrderFragment {
        val list = host.supportFragmentManager.findFragmentByTag("stocksiphome") as StockSipFragment
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The rows come first; the cart, loaded after them, sets each row's button.
        waitUntil { rows.childCount == 3 && !list.section.isLoading() }
        val cartButton = { rows.getChildAt(0).findViewById<Button>(R.id.btnSipCart) }
        cartButton().performClick()
        // The label changes only after the cart call is answered, so waiting on it means the cart
        // holds the scrip before it is opened.
        waitUntil { cartButton().text == "In cart" }

        // Calling onOptionsItemSelected with the list's own cart menu item has the same effect as
        // tapping it in the toolbar.
        list.onOptionsItemSelected(list.menu.findItem(R.id.nav_cart_item))
        lateinit var form: StockSipPlaceOrderFragment
        // The also step stores the fragment found by tag into form while the condition checks its
        // view, so the wait ends only when the form's view exists and its binding can be used.
        waitUntil { (host.supportFragmentManager.findFragmentByTag(StockSipNavigator.FORM) as StockSipPlaceOrderFragment?)?.also { form = it }?.view != null }
        return form
    }

    /** Places the form's SIP of 5 shares once its scrip is loaded; gives the preview it opens. */
    private fun placeFive(host: MOSLCommonActivity, form: StockSipPlaceOrderFragment): StockSipOrderPreviewFragment {
        // A lot size of "1" shows that the scrip's details have arrived before the quantity is
        // typed and the order is placed.
        waitUntil { form.binding.txtLotSize.text == "1" }
        // editQuantity is an included layout, and its text field is reached through the et_value
        // id.
        form.binding.editQuantity.findViewById<EditText>(R.id.et_value).setText("5")
        form.binding.btnPlaceOrder.performClick()

        lateinit var preview: StockSipOrderPreviewFragment
        waitUntil { (host.supportFragmentManager.findFragmentByTag(StockSipNavigator.PREVIEW) as StockSipOrderPreviewFragment?)?.also { preview = it }?.view != null }
        return preview
    }

    private fun openStockSipHome(): MOSLCommonActivity {
        logInCustomer()
        val intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", "stocksiphome")
        return Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()
    }

    @Test
    fun placesASipForTheCartsScripAndTheStandInKeepsIt() {
        val host = openStockSipHome()
        val preview = placeFive(host, openForm(host))
        val fields = preview.binding.rvPreviewGrid
        // The preview grid is expected to show five fields, and the first of them is the quantity,
        // 5.
        waitUntil { fields.childCount == 5 }
        assertEquals("5", fields.getChildAt(0).findViewById<TextView>(R.id.txtPreviewValue).text.toString())
        preview.binding.btnSubmit.performClick()

        waitUntil { host.supportFragmentManager.findFragmentByTag(StockSipNavigator.RESULT) != null }
        val book = server.kept("StockSip/OrderBook").map { it.asJsonObject }
        assertEquals(listOf("INFY" to 5), book.map { it.get("symbol").asString to it.get("quantity").asInt })
        assertEquals("Active", book.single().get("status").asString)
    }

    @Test
    fun backFromThePreviewAndPlacingAgainOpensOnePreview() {
        val host = openStockSipHome()
        val form = openForm(host)
        placeFive(host, form)
        // This is the back-stack depth with one preview open; after going back and placing again
        // it must be the same, so the old preview was popped and no second one was pushed.
        val pages = host.supportFragmentManager.backStackEntryCount

        host.onBackPressed()
        // Waiting for isResumed puts the form back on top before its place button is clicked
        // again.
        waitUntil { form.view != null && form.isResumed }
        placeFive(host, form)
        assertEquals(pages, host.supportFragmentManager.backStackEntryCount)
    }
}
