package ar

/** A annual income range answer. */
class IncomeOption(title: String, code: String, selected: Boolean = false) : SelectableOption(title, code, selected) {
    override val type: String get() = OptionType.INCOME.name
}
