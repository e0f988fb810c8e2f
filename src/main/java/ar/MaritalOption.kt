/*
 * A SelectableOption whose type is fixed to MARITAL.
 */
package ar

/** A marital status answer. */
class MaritalOption(title: String, code: String, selected: Boolean = false) : SelectableOption(title, code, selected) {
    /**
     * The enum name, computed on each read.
     */
    override val type: String get() = OptionType.MARITAL.name
}
