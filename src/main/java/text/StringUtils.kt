package text

import androidx.core.text.HtmlCompat

/** Text shown to the user. */
object StringUtils {

    /** The message with its HTML markup applied. */
    fun format(message: String): CharSequence =
        HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)

    /** Whether [text] is digits only (and not empty). */
    fun isNumeric(text: String): Boolean = text.isNotEmpty() && text.all { it in '0'..'9' }
}
