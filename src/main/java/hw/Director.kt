package hw

/** A label and the value shown under it. */
data class Director(val label: String, val value: String)
