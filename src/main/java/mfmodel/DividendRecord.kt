package mfmodel

import java.util.Locale

/** A dividend the scheme paid per unit on [recordDate] (yyyy-MM-dd), with the NAV of that month. */
class DividendRecord(val recordDate: String, val dividendPerUnit: Double, val nav: Double) {

    /** The dividend as a share of the NAV in percent, e.g. "0.86%"; "-" when no NAV is known. */
    fun yieldText(): String = if (nav > 0) String.format(Locale.US, "%.2f%%", dividendPerUnit / nav * 100) else "-"

    /** The dividend per unit in rupees, to four decimals as NAVs are told, e.g. "₹0.8750". */
    fun amountText(): String = String.format(Locale.US, "₹%.4f", dividendPerUnit)
}
