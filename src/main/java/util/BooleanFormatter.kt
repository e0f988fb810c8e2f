package util

/** A yes/no answer as the funnel events spell it. */
object BooleanFormatter {

    fun format(value: Boolean) = if (value) "Yes" else "No"
}
