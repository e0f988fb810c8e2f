package payment

/** A DP (demat) tariff the lead may choose with a plan, by its name. */
class DpTariffItem(val key: String)
