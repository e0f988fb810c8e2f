package di

import com.calrirex.mobile.watchlist.filtersort.sort.SortWatchlistFragment
import sortwatchlist.SortWatchlistView
import dagger.Binds
import dagger.Module

/** The sort page as its presenter's view. */
@Module
abstract class SortWatchlistModule {

    @Binds
    abstract fun view(fragment: SortWatchlistFragment): SortWatchlistView
}
