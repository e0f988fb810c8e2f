package com.calrirex.portfolio

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.R
import com.calrirex.mobile.click
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.waitUntil
import com.calrirex.reports.textsOf
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import user.User
import user.UserDetails
import user.UserType

/** A test of the portfolio's pages: the stand-in runs and the seeded customer C001 is logged in. */
abstract class CustomerPageTest {

    protected lateinit var server: StubServer

    @Before
    fun startAndLogIn() {
        server = startStandIn()
        val app = RuntimeEnvironment.getApplication() as MOSLApplication
        app.appComponent.userManager().setUser(
            User("C001", "Asha Rao", UserType.CUSTOMER, UserDetails("RETAIL", "EQ", false, false), "s-C001", "st-c001", Long.MAX_VALUE)
        )
    }

    @After
    fun stopStandIn() = server.stop()
}

/** Opens the page [pageId] in the page host, with [extras] as the page's arguments. */
fun openPage(pageId: String, extras: Intent = Intent()): MOSLCommonActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtras(extras).putExtra("pageId", pageId)
    return Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()
}

/** The titles of the list's rows on screen, once it shows [count] rows with a title (not the list's loading line). */
fun RecyclerView.titles(count: Int): List<String> {
    waitUntil { adapter?.itemCount == count && childCount == count && (0 until count).all { getChildAt(it).findViewById<TextView>(R.id.pf_title) != null } }
    return (0 until count).map { getChildAt(it).findViewById<TextView>(R.id.pf_title).text.toString() }
}

/** The texts the list's rows show now. */
fun RecyclerView.texts(): List<String> = (0 until childCount).flatMap { textsOf(getChildAt(it)) }

/** The row on screen that shows [text]. */
fun RecyclerView.rowWith(text: String): View =
    (0 until childCount).map { getChildAt(it) }.first { text in textsOf(it) }

/** Logs in on the dashboard ("portfolio"), taps its [card] and opens the page the card leads to. */
fun openFromDashboard(card: String): MOSLCommonActivity {
    val dashboard = openPage("portfolio")
    val list = dashboard.findViewById<RecyclerView>(R.id.rv)
    waitUntil { card in list.texts() }
    list.rowWith(card).performClick()
    val next = shadowOf(dashboard).nextStartedActivity
    return Robolectric.buildActivity(MOSLCommonActivity::class.java, next).setup().get()
}

/** The holding dialog on screen, once it shows (the latest dialog may be another page's, e.g. the dashboard's coach marks). */
fun holdingDialog(): AlertDialog {
    val dialog = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.pf_quantity) != null } }
    waitUntil { dialog() != null }
    return dialog() as AlertDialog
}

/** Fills the holding dialog with [quantity] and [price] and saves. */
fun fill(dialog: AlertDialog, quantity: String, price: String) {
    dialog.findViewById<EditText>(R.id.pf_quantity)!!.setText(quantity)
    dialog.findViewById<EditText>(R.id.pf_price)!!.setText(price)
    dialog.click(AlertDialog.BUTTON_POSITIVE)
}
