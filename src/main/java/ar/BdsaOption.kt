package ar

/** A basic demat account choice answer. */
class BdsaOption(title: String, code: String, selected: Boolean = false) : SelectableOption(title, code, selected) {
    override val type: String get() = OptionType.BDSA.name
}
