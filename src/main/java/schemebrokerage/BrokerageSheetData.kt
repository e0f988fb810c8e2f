package schemebrokerage

/**
 * A scheme's brokerage: its one-time plan charges and its SIP plan charges; the funding step also
 * reads the plan's DP tariffs and its amount.
 */
class BrokerageSheetData(
    private val oneTime: List<BrokerageCharge>,
    private val sip: List<BrokerageCharge>,
    val dpTariffs: List<payment.DpTariffItem> = emptyList(),
    val amounts: List<payment.SchemeAmount> = emptyList()
) {
    fun oneTimeBrokerage(): List<BrokerageCharge> = oneTime
    fun sipBrokerage(): List<BrokerageCharge> = sip
}
