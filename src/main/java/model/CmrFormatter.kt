package model

/** A flag or code the server sends for a document, as the steps compare it. */
object CmrFormatter {

    /** [value] without surrounding blanks; none is empty. */
    fun format(value: String?): String = value?.trim().orEmpty()
}
