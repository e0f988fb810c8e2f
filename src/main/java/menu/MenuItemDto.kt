package menu

/** An item the bottom menu may hold: its key, its title, and whether the user picked it. */
data class MenuItemDto(val code: String, val title: String, var isSelected: Boolean = false)
