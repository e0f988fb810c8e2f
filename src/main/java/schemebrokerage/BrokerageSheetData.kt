package schemebrokerage

/** A scheme's brokerage: its one-time plan charges and its SIP plan charges. */
class BrokerageSheetData(private val oneTime: List<BrokerageCharge>, private val sip: List<BrokerageCharge>) {
    fun oneTimeBrokerage(): List<BrokerageCharge> = oneTime
    fun sipBrokerage(): List<BrokerageCharge> = sip
}
