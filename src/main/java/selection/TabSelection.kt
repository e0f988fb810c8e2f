package selection

/** The table a markets screen shows: its first column's title, from the chosen tab and sub-tab. */
data class TabSelection(val nameTitle: String, val valueTitle: String)
