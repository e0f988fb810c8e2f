package ki0

/** A page to load in the partner's web app screen: its address and title. */
data class ExchangeItem(val url: String, val title: String)
