package e40

/** The colours of a row's title and subtitle text (colour resources). */
data class TextColors(val title: Int, val subtitle: Int)
