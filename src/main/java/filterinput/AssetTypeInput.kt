package filterinput

import sw.FilterViewInput

/** An asset type (equity, F&O, currency, commodity) on the asset type filter page. */
class AssetTypeInput(val name: String, private var selected: Boolean) : FilterViewInput {
    override fun getTitle() = name
    override fun isSelected() = selected
    override fun setSelected(selected: Boolean) {
        this.selected = selected
    }
}
