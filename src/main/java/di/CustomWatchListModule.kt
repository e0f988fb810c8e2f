package di

import com.calrirex.mobile.watchlist.managewatchlist.custom.CustomWatchListFragment
import customwatch.CustomWatchListView
import dagger.Binds
import dagger.Module

/** The custom watchlists page as its presenter's view. */
@Module
abstract class CustomWatchListModule {

    @Binds
    abstract fun view(fragment: CustomWatchListFragment): CustomWatchListView
}
