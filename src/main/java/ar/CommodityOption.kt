package ar

/** A commodity trader category answer. */
class CommodityOption(title: String, code: String, selected: Boolean = false) : SelectableOption(title, code, selected) {
    override val type: String get() = OptionType.COMMODITY.name
}
