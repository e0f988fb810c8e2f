package menuitems

import android.widget.CheckBox
import com.calrirex.mobile.R
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import menu.MenuItemDto

/** A bottom-menu item in the menu editor: its title, ticked when the bottom menu holds it; a tap hands it to [onToggle]. */
class MenuItemViewModel(val dto: MenuItemDto, private val onToggle: (MenuItemViewModel) -> Unit) : Item<GroupieViewHolder>() {

    override fun getLayout() = R.layout.item_primary_menu

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        (viewHolder.itemView as CheckBox).apply {
            text = dto.title
            isChecked = dto.isSelected
            setOnClickListener { onToggle(this@MenuItemViewModel) }
        }
    }

    /** Shows the item's state again. */
    fun refresh() = notifyChanged()
}
