package com.calrirex.mobile.watchlist

import com.calrirex.mobile.MOSLApplication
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
