package sw

/** One option of a filter list: its title and whether it is chosen. */
interface FilterViewInput {

    fun getTitle(): String

    fun isSelected(): Boolean

    fun setSelected(selected: Boolean)
}
