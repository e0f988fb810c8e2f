package menuicons

/** Builds a menu icon; with nothing set it is the empty icon. */
class IconBuilder {
    fun build(): MenuIcon = MenuIcon(null)
}
