package coachmark

/** The string, or [default] when it is null. */
fun String?.orDefault(default: String): String = this ?: default
