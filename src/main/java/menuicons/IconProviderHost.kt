package menuicons

/** A screen that gives the icons of its menu's items. */
interface IconProviderHost {
    fun createMenuIconProvider(): MenuIconProvider
}
