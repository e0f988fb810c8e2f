package search

/** A scrip found by a search: its code and the name it is shown by. */
data class ScripResult(val code: String, val label: String)
