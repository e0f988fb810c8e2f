package ordermodel

/**
 * A mutual-fund order: its row in the order book ([header]) and, on its details page, when it was
 * taken, the RM code, whether it is accepted and paid, whether it can still be changed or cancelled,
 * and the cheque account that pays it (an id with a "-" when one does).
 */
data class OrderDetail(
    val header: OrderHeader,
    val date: String = "",
    val rmCode: String = "",
    val status: String = "",
    val paymentStatus: String = "",
    val modifiable: Boolean = false,
    val cancellable: Boolean = false,
    val chequeBankAccountDetailId: String = ""
)
