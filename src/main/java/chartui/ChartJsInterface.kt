package chartui

import android.webkit.JavascriptInterface

/** The object the chart page's script reaches as `appInterface`: it hands each call to [callback]. */
class ChartJsInterface(private val callback: ChartJsCallback) {

    @JavascriptInterface
    fun callPlaceOrder(chartOrderData: String) = callback.callPlaceOrder(chartOrderData)
}
