package com.calrirex.mobile.mutualfunddomain.quote

/** One row of a fund's performance or returns: what it is and its value as the server words it. */
class ExchangeItem(val label: String, val value: String) {

    companion object {
        /** A whole amount with grouped thousands, e.g. "10,000". */
        fun formatInteger(amount: Int): String = String.format(java.util.Locale.US, "%,d", amount)

        /** An amount with grouped thousands and two decimals, e.g. "2,000.00". */
        fun formatAmount(amount: Double): String = valueformat.ValueFormatter.format(amount)
    }
}
