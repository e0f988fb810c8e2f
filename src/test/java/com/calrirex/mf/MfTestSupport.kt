package com.calrirex.mf

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.calrirex.mobile.R
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.mutualfund.investinmf.MfCardItem
import com.calrirex.mobile.waitUntil
import com.xwray.groupie.GroupAdapter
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
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Opens the mutual-fund page [pageId] in the page host, as the program's start does. */
fun mfPage(pageId: String): MOSLCommonActivity = Robolectric.buildActivity(MOSLCommonActivity::class.java,
    Intent(RuntimeEnvironment.getApplication(), MOSLCommonActivity::class.java).putExtra("pageId", pageId)).setup().get()

/** Taps the mutual-fund dashboard's card whose entry [matches] and opens the page it starts, which must be [pageId]. */
fun openDashboardCard(pageId: String, matches: (Any?) -> Boolean): MOSLCommonActivity {
    val dashboard = mfPage("mf_dashboard")
    val sections = dashboard.findViewById<RecyclerView>(R.id.mf_sections)
    val adapter = sections.adapter as GroupAdapter<*>
    val card = { (0 until adapter.itemCount).firstOrNull { matches((adapter.getItem(it) as? MfCardItem)?.entry) } }
    waitUntil { card() != null }
    sections.scrollToPosition(card()!!)
    waitUntil { sections.findViewHolderForAdapterPosition(card()!!) != null }
    sections.findViewHolderForAdapterPosition(card()!!)!!.itemView.performClick()
    val next = shadowOf(dashboard).nextStartedActivity
    assertEquals(pageId, next.getStringExtra("pageId"))
    return Robolectric.buildActivity(MOSLCommonActivity::class.java, next).setup().get()
}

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
