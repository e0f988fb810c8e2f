package swotdata

/** How a SWOT card looks: its heading [title], its colours and its icon. */
data class CardStyle(val textColorRes: Int, val imageRes: Int, val title: String, val backgroundColorRes: Int)
