package digitalgold

/** What a web page's bridge hands to its screen: an address to open outside the page. */
interface DigitalGoldEvents {
    fun onOpenUrl(url: String)
}
