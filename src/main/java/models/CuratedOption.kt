package models

/** A choice on the amount input page, by its [label] (e.g. "5 Years", "Monthly"). */
data class CuratedOption(val label: String)
