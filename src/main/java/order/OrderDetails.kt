package order

/** Where an order preview was opened from ([source], [entryType]) and the scrip it is on. */
data class OrderDetails(val source: String, val entryType: String, val scripName: String)
