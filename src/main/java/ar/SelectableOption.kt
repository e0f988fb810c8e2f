package ar

/** One answer of a personal-details question: its label, the code the server keeps, and whether it is chosen. */
abstract class SelectableOption(val title: String, val code: String, var selected: Boolean = false) {

    /** The question this answer belongs to: an [OptionType] name. */
    abstract val type: String
}
