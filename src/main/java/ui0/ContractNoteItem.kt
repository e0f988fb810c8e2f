package ui0

/** One day's contract note: its number, the day, the exchange, how many trades and their net amount. */
data class ContractNoteItem(val noteNo: String, val date: String, val exchange: String, val trades: Int, val netAmount: Double)
