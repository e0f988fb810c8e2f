package com.calrirex.mf

import android.content.Intent
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.startStandIn
import com.calrirex.mobile.watchlist.logInCustomer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** Opens the mutual-fund page [pageId] in the page host, as the program's start does. */
fun mfPage(pageId: String): MOSLCommonActivity = Robolectric.buildActivity(MOSLCommonActivity::class.java,
    Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", pageId)).setup().get()

/** A mutual-fund page test: the stand-in runs for each test, and customer C001 is logged in. */
abstract class MfStandInTest {

    protected lateinit var server: StubServer

    @Before
    fun startServer() {
        server = startStandIn()
        logInCustomer()
    }

    @After
    fun stopServer() = server.stop()

    /** Places the order [body] (JSON) for the customer straight with the stand-in. */
    protected fun place(body: String) = OkHttpClient().newCall(
        Request.Builder().url(server.url + "mf/order/Place").header("clientCode", "C001")
            .post(body.toRequestBody("application/json".toMediaType())).build()
    ).execute().use { assertEquals(200, it.code) }
}
