package helpdesk

/** The help desk's two phone numbers. */
data class HelpDeskDetails(val firstNumber: String, val secondNumber: String) {

    val numberOne: String get() = firstNumber

    val numberTwo: String get() = secondNumber
}
