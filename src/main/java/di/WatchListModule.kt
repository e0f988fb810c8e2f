package di

import com.calrirex.mobile.watchlist.WatchListFragment
import presentation.WatchlistView
import dagger.Binds
import dagger.Module

/** The watchlist page as its presenter's view. */
@Module
abstract class WatchListModule {

    @Binds
    abstract fun view(fragment: WatchListFragment): WatchlistView
}
