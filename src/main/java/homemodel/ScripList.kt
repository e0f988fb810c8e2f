package homemodel

/** A home section that lists scrips with live prices: its heading and the scrips. */
data class ScripList(val title: String, val scrips: List<HomeScrip>)
