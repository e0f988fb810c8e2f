package la0

import sw.FilterViewInput

/** One option of a mutual-fund filter: what it shows, the value the server filters by, and whether it is chosen. */
open class SelectableOption(private val title: String, val value: String, private var selected: Boolean = false) : FilterViewInput {

    override fun getTitle() = title

    override fun isSelected() = selected

    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }
}
