package order

/** One line of an order's payment details: what it is and its value. */
data class OrderItem(val label: String, val value: String)
