/*
 * A SelectableOption whose type is fixed to QUALIFICATION.
 */
package ar

/** A educational qualification answer. */
class EducationOption(title: String, code: String, selected: Boolean = false) : SelectableOption(title, code, selected) {
    /**
     * Reported as QUALIFICATION, not EDUCATION.
     */
    override val type: String get() = OptionType.QUALIFICATION.name
}
