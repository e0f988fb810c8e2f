package di

import com.calrirex.mobile.watchlist.filtersort.SortFilterWatchlistPager
import sortfilter.SortFilterContract
import dagger.Binds
import dagger.Module

/** The sort/filter sheet as its presenter's view. */
@Module
abstract class SortFilterModule {

    @Binds
    abstract fun view(fragment: SortFilterWatchlistPager): SortFilterContract
}
