package curatedmodel

/** How the portfolio's orders are placed ([title]) and the mandates that can pay them. */
data class OrderDetail(
    val title: String,
    val mandates: List<Mandate>,
)
