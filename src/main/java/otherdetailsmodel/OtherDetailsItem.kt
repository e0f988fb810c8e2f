package otherdetailsmodel

/** One row of a transaction's other details: a label and its value. */
data class OtherDetailsItem(val label: String, val value: String)
