package movingaveragedata

/** The scrip's moving averages, shortest first. */
class MovingAverageData(val movingAverageEntries: List<MovingAverageEntry>)
