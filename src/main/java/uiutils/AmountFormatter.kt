package uiutils

/** Rupee amounts grouped the Indian way: 1234567 as "12,34,567". */
object AmountFormatter {

    /** [amount]'s digits grouped; "" when it has none. Throws NumberFormatException past a Long. */
    fun format(amount: String): String {
        val digits = amount.filter { it.isDigit() }
        if (digits.isEmpty()) return ""
        val plain = digits.toLong().toString()
        if (plain.length <= 3) return plain
        val head = plain.dropLast(3)
        return head.reversed().chunked(2).joinToString(",").reversed() + "," + plain.takeLast(3)
    }
}
