package basketdetail

import basketmodel.BasketLeg

/** A curated basket as its page shows it: the basket, the customer's ledger balance and its scrips a unit. */
data class BasketDetail(val info: BasketInfo, val ledgerBalance: Double, val items: List<BasketLeg>)
