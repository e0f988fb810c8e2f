package validation

/** Months as date fields take them: two digits, 01 to 12. */
object MonthValidator {

    /** Whether [part] is a month written with two digits. */
    fun isValidMonth(part: String) = part.length == 2 && part.all { it.isDigit() } && part.toInt() in 1..12
}
