package ordermodel

/** The mutual-fund order book of a date range: the transaction types among its orders, and the orders by day. */
data class TransactionsResponse(val transactionTypes: List<String>, val data: List<DateGroup<OrderDetail>>)
