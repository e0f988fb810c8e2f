package di

import com.calrirex.mobile.watchlist.managewatchlist.indices.IndicesWatchListFragment
import indiceslist.IndicesView
import dagger.Binds
import dagger.Module

/** The index lists page as its presenter's view. */
@Module
abstract class IndicesWatchListModule {

    @Binds
    abstract fun view(fragment: IndicesWatchListFragment): IndicesView
}
