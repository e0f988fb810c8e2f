package menu

/** One entry of the app's menu: its title and the page it opens. */
data class MenuItem(val id: String, val title: String, val pageId: String)
