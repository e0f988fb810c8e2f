package pmsmodel

/** One fact of a PMS scheme or product: its label and its value as shown. */
data class PmsDetailItem(val label: String, val value: String)
