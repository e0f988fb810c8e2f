package mh0

/** The key ratio groups the key ratios tab shows, one page each, in page order. */
object SessionProvider {
    fun keyRatioTabs(): List<KeyRatioTab> = KeyRatioTab.values().toList()
}
