package eventdata

/** A corporate event on a holding: the scrip, the day (as shown) and what it gives. */
data class EventData(val symbol: String, val date: String, val detail: String)
