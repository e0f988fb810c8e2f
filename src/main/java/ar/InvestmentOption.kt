/*
 * A SelectableOption whose type is fixed to EXPERIENCE.
 */
package ar

/** A investment experience answer. */
class InvestmentOption(title: String, code: String, selected: Boolean = false) : SelectableOption(title, code, selected) {
    /**
     * Reported as EXPERIENCE, not INVESTMENT.
     */
    override val type: String get() = OptionType.EXPERIENCE.name
}
