package bankinfo

import orders.OrderItem

/** What the mandate form starts from: the customer, their bank accounts and the default one. */
class MandateBankInfo(val clientInfo: ClientInfo, val bankList: List<OrderItem>, val defaultBank: OrderItem)
