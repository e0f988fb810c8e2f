package hn0

/** How an amount field takes and shows its number: as a currency-derivative price (four decimals) or a plain price (two). */
enum class InputFormat(val decimals: Int) {
    CURRENCY(4), NUMBER(2)
}
