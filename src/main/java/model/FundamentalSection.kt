package model

/** One part of the advice portfolio's performance: its [title] (a kind of call) and its figures, each a label and a value. */
data class FundamentalSection(val title: String, val rows: List<Row>) {

    data class Row(val label: String, val value: String)
}
