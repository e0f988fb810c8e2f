package com.calrirex.mobile.tradingreportsdata.ordertradebook

/** The order book's two reports: the server's report [type] and the tab's title [menu]. */
enum class OrderReportType(val type: String, val menu: String) {
    PENDING("Pending", "Pending"),
    COMPLETED("Completed", "Completed")
}
