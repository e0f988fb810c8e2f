package ol

/** How the documents step words its flags for analytics. */
object AadhaarFormatter {
    fun toYesNo(flag: Boolean): String = if (flag) "yes" else "no"

    /** Whether [aadhaar] is a 12-digit Aadhaar number. */
    fun isValid(aadhaar: String): Boolean = aadhaar.length == 12 && aadhaar.all { it.isDigit() }
}
