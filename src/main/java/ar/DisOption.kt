package ar

/** A delivery instruction slip booklet choice answer. */
class DisOption(title: String, code: String, selected: Boolean = false) : SelectableOption(title, code, selected) {
    override val type: String get() = OptionType.DISBOOKLET.name
}
