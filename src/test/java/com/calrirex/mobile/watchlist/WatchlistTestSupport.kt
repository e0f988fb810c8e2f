package com.calrirex.mobile.watchlist

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.R
import com.calrirex.mobile.quote.search.SearchFragment
import com.calrirex.mobile.waitUntil
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import user.User
import user.UserDetails
import user.UserType

/** Logs customer C001 in, as the login screens leave the app. */
fun logInCustomer() {
    (RuntimeEnvironment.getApplication() as MOSLApplication).appComponent.userManager().setUser(
        User("C001", "Asha Rao", UserType.CUSTOMER, UserDetails("RETAIL", "EQ", false, false), "s-C001-1", "st-c001", 0)
    )
}

/** What the stand-in keeps for C001 under [path] (e.g. "Watchlist/Names"). */
fun StubServer.kept(path: String): JsonArray {
    val connection = URL(url + path).openConnection() as HttpURLConnection
    connection.setRequestProperty("clientCode", "C001")
    return JsonParser.parseString(connection.inputStream.reader().readText()).asJsonArray
}

/** Types [text] into the search and gives the row of [symbol] once the results show it. */
fun SearchFragment.rowOf(text: String, symbol: String): View {
    topView.etSearch.setText(text)
    waitUntil { shownRow(symbol) != null }
    return shownRow(symbol)!!
}

/** The search's row of [symbol] as the list lays it out now, if it shows. */
fun SearchFragment.shownRow(symbol: String): View? {
    val rows = requireView().findViewById<RecyclerView>(R.id.rvSearch)
    rows.measure(0, 0)
    rows.layout(0, 0, 1080, 1920)
    return (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tvSymbol)?.text == symbol }
}
