package formatting

/** The number written with Indian digit grouping ("-12,34,567.89"). */
fun String.toFloatIndian(): Float = replace(",", "").trim().toFloat()
