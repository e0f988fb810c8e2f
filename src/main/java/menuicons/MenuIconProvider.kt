package menuicons

/** Gives the icon of each menu position ([menuIconQueueProvider]), or [emptyIcon] where a position has none. */
class MenuIconProvider(
    private val menuIconQueueProvider: (Int) -> MenuIcon?,
    private val emptyIcon: MenuIcon
)
