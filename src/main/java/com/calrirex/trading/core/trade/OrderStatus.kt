/*
 * Closed set of order states, each a singleton with a numeric id; ids convert back to states
 * through getInstance, with Unknown as the fallback.
 */
package com.calrirex.trading.core.trade

sealed class OrderStatus {

    @JvmField
    val id: Int

    /** Whether the order is done on the exchange: traded in full, cancelled, rejected or failed. */
    fun isFinal() = this == Traded || this == Cancelled || this == Rejected || this == Error

    object Unknown : OrderStatus(0) {
        override fun toString() = "Unknown"
    }

    object Sent : OrderStatus(1) {
        override fun toString() = "Sent"
    }


    object Confirmed : OrderStatus(2) {
        /**
         * Displays as "Open" although the object is named Confirmed.
         */
        override fun toString() = "Open"
    }

    object Cancelled : OrderStatus(3) {
        override fun toString() = "Cancelled"
    }

    object Partial : OrderStatus(4) {
        override fun toString() = "Partial"
    }

    object Traded : OrderStatus(5) {
        override fun toString() = "Traded"
    }

    object Rejected : OrderStatus(6) {
        override fun toString() = "Rejected"
    }

    object Error : OrderStatus(7) {
        override fun toString() = "Error"
    }

    object Freezed : OrderStatus(8) {
        override fun toString() = "Freezed"
    }

    /**
     * Private, so only the nested objects above can be states.
     */
    private constructor(i: Int) {
        id = i
    }

    companion object {
        /**
         * A getter, so every access builds a new list; its order sets the lookup order in
         * getInstance.
         */
        val All get() = listOf<OrderStatus>(Unknown, Sent, Confirmed, Cancelled, Partial, Traded, Rejected, Error, Freezed)
        fun getInstance(i: Int): OrderStatus {
            for (item in All) {
                if (item.id == i) return item
            }
            // Any id outside 0 to 8, for example 9, lands here.
            return Unknown
        }
    }
}
