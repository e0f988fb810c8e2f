/*
 * A sealed class with buy-side (BPOrder) and sell-side (EPOrder) variants models an order numbered
 * 1, 2 or 3 and turns it into remarks text and back. getInstance(action, orderNo, orderId) picks
 * the variant and rejects any other number. remarks() writes prefix plus number, and adds client
 * code and order id once the id is non-empty. getInstance(String) parses that text back through
 * the first factory.
 */
package com.calrirex.trading.core.trade

sealed class OptionPlusType() {
    abstract val orderNo: Int
    abstract val orderId: String
    val freshOrder: Boolean
        get() = orderId.isEmpty()
    val isFirstOrder: Boolean
        get() = orderNo == FirstOrderNo
    val isSecondOrder: Boolean
        get() = isStopLossOrder
    val isThirdOrder: Boolean
        get() = isProfitOrder
    val isStopLossOrder: Boolean
        get() = orderNo == StopLossOrderNo
    val isProfitOrder: Boolean
        get() = orderNo == ProfitOrderNo
    val isBuyOrder: Boolean
        get() = this is BPOrder
    val isSellOrder: Boolean
        get() = this is EPOrder
    private val baseRemarks: String
        get() = if (isBuyOrder) "$BuyOrderPrefix$orderNo" else "$SellOrderPrefix$orderNo"

    /**
     * Example: BPOrder(2, "") gives "BPOrd2", while BPOrder(2, "X9") with client "C1" gives
     * "BPOrd2|C1|X9".
     */
    fun remarks(clientCode: String): String = if (freshOrder) {
        baseRemarks
    } else {
        "$baseRemarks$Separator$clientCode$Separator$orderId"
    }

    data class BPOrder(override val orderNo: Int, override val orderId: String) : OptionPlusType()
    data class EPOrder(override val orderNo: Int, override val orderId: String) : OptionPlusType()

    companion object {
        const val FirstOrderNo = 1
        const val StopLossOrderNo = 2
        const val ProfitOrderNo = 3
        const val BuyOrderPrefix = "BPOrd"
        const val SellOrderPrefix = "EPOrd"
        const val Separator = '|'

        fun getInstance(action: OrderAction, orderNo: Int, orderId: String): OptionPlusType =
            if (orderNo in listOf(FirstOrderNo, StopLossOrderNo, ProfitOrderNo)) {
                if (action == OrderAction.BUY) BPOrder(orderNo, orderId)
                else EPOrder(orderNo, orderId)
            } else {
                throw IllegalArgumentException("Invalid OrderNo")
            }

        // Input with separators carries the order id as its third part.
        fun getInstance(input: String): OptionPlusType {
            require(input.isNotBlank()) { "input cannot be empty string" }

            val value = input.trim()
            // Any text not starting with the buy prefix is treated as SELL, even text with no
            // prefix at all.
            val action = if (value.startsWith(BuyOrderPrefix, ignoreCase = true)) OrderAction.BUY else OrderAction.SELL
            val body = when {
                value.startsWith(BuyOrderPrefix, ignoreCase = true) -> value.drop(BuyOrderPrefix.length)
                value.startsWith(SellOrderPrefix, ignoreCase = true) -> value.drop(SellOrderPrefix.length)
                else -> value
            }
            // Example: "EPOrd3|C1|X9" leaves body "3|C1|X9", split into ["3","C1","X9"], giving
            // EPOrder(3, "X9"); fewer than three parts throws IndexOutOfBoundsException and a
            // non-numeric number throws NumberFormatException.
            return if (value.contains(Separator)) {
                val parts = body.split(Separator)
                getInstance(action, parts[0].toInt(), parts[2])
            } else {
                getInstance(action, body.toInt(), "")
            }
        }
    }
}
