package watchlist

import dashboard.FreeOptionsPotDetailEvent
import io.reactivex.subjects.PublishSubject

/** The dashboard's watchlist part; the dashboard shows no watchlist rows yet, so it only holds the stream. */
class WatchlistManager(private val events: PublishSubject<FreeOptionsPotDetailEvent>)
