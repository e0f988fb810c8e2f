package chartui

/** What the chart page's script asks of the app. */
interface ChartJsCallback {
    /** The page's order, as JSON, to be placed. */
    fun callPlaceOrder(chartOrderData: String)
}
