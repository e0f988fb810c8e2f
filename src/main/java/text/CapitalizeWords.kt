package text

/** Each space-separated word with its first letter in upper case: "asha rao" gives "Asha Rao". */
fun String.capitalizeWords(): String = split(" ").joinToString(" ") { word -> word.replaceFirstChar { it.titlecase() } }
