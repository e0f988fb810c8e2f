package daterange

import java.util.Date

/** How many days back the reports start by default. */
const val DEFAULT_PERIOD = 30

/** Now, as the reports' last day. */
fun today(): Date = Date()
