package di

import com.calrirex.mobile.watchlist.managewatchlist.ManageWatchListPagerFragment
import watchlist.ManageWatchListView
import dagger.Binds
import dagger.Module

/** The manage-watchlists pager as its presenter's view. */
@Module
abstract class ManageWatchListModule {

    @Binds
    abstract fun view(fragment: ManageWatchListPagerFragment): ManageWatchListView
}
