package com.calrirex.insta

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.insta_option_ui.dabbler.InstaDashBoardFragment
import com.calrirex.mobile.insta_option_ui.openpasttrade.OpenPastTradeListFragment
import com.calrirex.mobile.insta_option_ui.openpasttrade.detail.TradesDetailFragment
import com.calrirex.mobile.insta_option_ui.orderpreview.OrderPreviewFragment
import com.calrirex.mobile.insta_option_ui.potdetail.PotDetailFragment
import com.google.gson.JsonArray
import com.calrirex.mobile.waitUntil
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import user.User
import user.UserDetails
import user.UserType

/** Logs [userId] in, as the login screens leave the app, and opens the option dashboard. */
fun openDashboard(userId: String = "C001"): InstaDashBoardFragment {
    (RuntimeEnvironment.getApplication() as MOSLApplication).appComponent.userManager().setUser(
        User(userId, "Customer", UserType.CUSTOMER, UserDetails("RETAIL", "EQ", false, false), "s-$userId-1", "st", 0)
    )
    val intent = Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", "instaoptiondashboard")
    val activity = Robolectric.buildActivity(MOSLCommonActivity::class.java, intent).setup().get()
    return activity.supportFragmentManager.findFragmentByTag("instaoptiondashboard") as InstaDashBoardFragment
}

/** The row of [list] whose title is [title], once it shows, scrolled to where it stands. */
fun RecyclerView.row(title: String): View {
    var found: View? = null
    waitUntil {
        found = (0 until (adapter?.itemCount ?: 0)).asSequence().mapNotNull { position ->
            scrollToPosition(position)
            measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
            layout(left, top, right, bottom)
            (0 until childCount).map { getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.insta_row_title)?.text?.toString() == title }
        }.firstOrNull()
        found != null
    }
    return found!!
}

/** The child screen of [parent] of type [T], once its view is made or its dialog shows. */
inline fun <reified T : Fragment> childOf(parent: Fragment): T {
    var found: T? = null
    waitUntil {
        parent.childFragmentManager.fragments.filterIsInstance<T>().lastOrNull()?.also { found = it }
            ?.let { it.view != null || (it as? DialogFragment)?.dialog?.isShowing == true } == true
    }
    return found!!
}

/** What the stand-in answers [userId] for [path] (e.g. "insta/trades?status=open"). */
fun StubServer.ask(path: String, userId: String = "C001"): JsonElement {
    val connection = URL(url + path).openConnection() as HttpURLConnection
    connection.setRequestProperty("clientCode", userId)
    return JsonParser.parseString(connection.inputStream.reader().readText())
}

/** Posts [body] (JSON) to the stand-in's [path] for [userId]: the answer's status code and text. */
fun StubServer.post(path: String, body: String, userId: String = "C001"): Pair<Int, String> {
    val connection = URL(url + path).openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("clientCode", userId)
    connection.setRequestProperty("Content-Type", "application/json")
    connection.outputStream.use { it.write(body.toByteArray()) }
    return connection.responseCode to (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).reader().readText()
}

/** The stand-in's open or past ([status]) trades of [userId]. */
fun StubServer.trades(status: String, userId: String = "C001"): JsonArray =
    ask("insta/trades?status=$status", userId).asJsonObject.getAsJsonObject("tradeStats").getAsJsonArray("trades")

/** Opens the ready-made strategy [name] from [dashboard], once its legs show. */
fun openStrategy(dashboard: InstaDashBoardFragment, name: String): PotDetailFragment {
    dashboard.requireView().findViewById<RecyclerView>(R.id.recyclerView).row(name).performClick()
    var page: PotDetailFragment? = null
    waitUntil { (dashboard.parentFragmentManager.findFragmentByTag("InstaPotDetail") as PotDetailFragment?)?.also { page = it }?.view != null }
    page!!.requireView().findViewById<RecyclerView>(R.id.recyclerView).row("Spread")
    return page!!
}

/** Opens the ready-made strategy [name] from [dashboard] and places it through its order preview. */
fun placeStrategy(dashboard: InstaDashBoardFragment, name: String) {
    val page = openStrategy(dashboard, name)
    val detail = page.requireView()
    val trade = detail.findViewById<Button>(R.id.btnTrade)
    waitUntil { trade.isEnabled }
    trade.performClick()
    val preview = childOf<OrderPreviewFragment>(page)
    val place = preview.dialog!!.findViewById<Button>(R.id.insta_preview_place)
    waitUntil { place.isEnabled }
    place.performClick()
}

/** Opens the strategy trades from a new dashboard's trades summary. */
fun openTrades(): OpenPastTradeListFragment {
    val dashboard = openDashboard()
    dashboard.requireView().findViewById<RecyclerView>(R.id.recyclerView).row("Your strategy trades").performClick()
    var found: OpenPastTradeListFragment? = null
    waitUntil { (dashboard.parentFragmentManager.findFragmentByTag("InstaTrades") as OpenPastTradeListFragment?)?.also { found = it }?.view != null }
    return found!!
}

/** Opens the open trade [name] of [list] in its detail. */
fun openTradeDetail(list: OpenPastTradeListFragment, name: String): TradesDetailFragment {
    list.requireView().findViewById<RecyclerView>(R.id.recycler_trades).row(name).performClick()
    var found: TradesDetailFragment? = null
    waitUntil { (list.parentFragmentManager.findFragmentByTag("InstaTradeDetail") as TradesDetailFragment?)?.also { found = it }?.view != null }
    return found!!
}
