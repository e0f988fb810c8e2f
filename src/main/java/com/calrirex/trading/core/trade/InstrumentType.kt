/*
 * Labels the broad instrument kind as cash, futures or options, compared by exact label text. A
 * new InstrumentType("Cash") equals CASH, so isCash is true for it, while "cash" matches none of
 * the constants.
 */
package com.calrirex.trading.core.trade

class InstrumentType(@JvmField val label: String) {
    companion object {
        @JvmField val CASH = InstrumentType("Cash")
        @JvmField val FUTURES = InstrumentType("Futures")
        @JvmField val OPTIONS = InstrumentType("Options")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as InstrumentType

        return label == other.label
    }

    override fun hashCode(): Int {
        return label.hashCode()
    }

    override fun toString() = label

    val isCash get() = this == CASH

    val isFutures get() = this == FUTURES

    val isOptions get() = this == OPTIONS
}
