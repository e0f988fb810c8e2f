package ar

/** A politically exposed status answer. */
class PoliticalOption(title: String, code: String, selected: Boolean = false) : SelectableOption(title, code, selected) {
    override val type: String get() = OptionType.POLITICALLY.name
}
