package hw

/** A label (a string resource when [labelResId] is above zero, else [label]) and the value shown under it. */
data class Director(val label: String, val value: String, val labelResId: Int = 0)
