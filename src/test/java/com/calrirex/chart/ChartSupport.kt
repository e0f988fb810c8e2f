package com.calrirex.chart

import android.content.Intent
import android.view.View
import com.calrirex.mobile.R
import com.calrirex.mobile.chart.ChartActivity
import com.calrirex.mobile.core.MOSLCommonActivity
import com.calrirex.mobile.quote.QuotePagerFragment
import com.calrirex.mobile.quote.cash.QuoteCashFragment
import com.calrirex.mobile.waitUntil
import com.calrirex.mobile.watchlist.logInCustomer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL

/** The page's order as the chart page's script sends it. */
fun pageOrder(action: String, exch: String = "NSE", validity: String = "DAY", product: String = "Delivery") =
    """{"action":"$action","dqty":"0","exch":"$exch","inst":"EQ","ordtype":"MKT","price":"0","product":"$product",
       "qty":"3","seg":"E","sl":"0","token":"11536","validity":"$validity"}"""

/** A customer opens TCS's quote page and taps the cash tab's full-screen button; the chart it starts. */
fun openChartFromQuote(): ChartActivity {
    logInCustomer()
    val app = RuntimeEnvironment.getApplication()
    val quote = Robolectric.buildActivity(
        MOSLCommonActivity::class.java,
        Intent(app, MOSLCommonActivity::class.java).putExtra("pageId", "quote").putExtra("exchangeCode", 0).putExtra("scripCode", 11536)
    ).setup().get()
    val page = quote.supportFragmentManager.findFragmentByTag("quote") as QuotePagerFragment
    var cash: QuoteCashFragment? = null
    waitUntil { cash = page.mAdapter.getFragment(0) as? QuoteCashFragment; cash?.getSelectedScrip() != null }
    cash!!.requireView().findViewById<View>(R.id.ivFullScreen).performClick()
    waitUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == ChartActivity::class.java.name }
    return Robolectric.buildActivity(ChartActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
}

/** The chart page finishes loading in the chart's WebView, as the WebView tells it. */
fun ChartActivity.pageLoaded() {
    val web = binding.chartWebView
    shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
}

/** C001 logs in silently on the stand-in, so the session logInCustomer gives ("s-C001-1") is one the order channel holds. */
fun StubServer.holdCustomerSession() {
    val connection = URL(url + "login/silent").openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.outputStream.write("""{"userId":"C001","token":"st-c001"}""".toByteArray())
    check(connection.inputStream.reader().readText().contains("s-C001-1"))
}
