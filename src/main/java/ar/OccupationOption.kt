/*
 * A SelectableOption whose type is fixed to OCCUPATION.
 */
package ar

/** A occupation answer. */
class OccupationOption(title: String, code: String, selected: Boolean = false) : SelectableOption(title, code, selected) {
    /**
     * The enum name, computed on each read.
     */
    override val type: String get() = OptionType.OCCUPATION.name
}
