package validation

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/** Dates as the login forms take them: dd/mm/yyyy. */
object DateValidator {

    /** Whether two typed digits can be a day or a month (01 to 31), so a slash may follow them. */
    fun isValidPart(part: String) = part.length == 2 && part.all { it.isDigit() } && part.toInt() in 1..31

    /** Whether [text] is a real date written dd/mm/yyyy. */
    fun isDate(text: String): Boolean {
        if (!Regex("\\d{2}/\\d{2}/\\d{4}").matches(text)) return false
        return try {
            SimpleDateFormat("dd/MM/yyyy", Locale.US).apply { isLenient = false }.parse(text)
            true
        } catch (e: ParseException) {
            false
        }
    }
}
