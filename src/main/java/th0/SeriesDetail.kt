package th0

/** A bond's [name], the series it trades in and the one opened. */
data class SeriesDetail(val name: String, val selected: SeriesItem, val seriesList: List<SeriesItem>)
