package ix

/** A label (a string resource when [labelResId] is above zero, else [label]) and its value. */
data class SchemeItem(val label: String, val value: String, val labelResId: Int = 0)
