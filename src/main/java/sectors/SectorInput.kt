package sectors

import sw.FilterViewInput

/** A sector on the sector filter page. */
class SectorInput(val name: String, private var selected: Boolean) : FilterViewInput {
    override fun getTitle() = name
    override fun isSelected() = selected
    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }
}
