package di

import com.calrirex.mobile.watchlist.filtersort.filter.sector.FilterSectorFragment
import sectorfilter.FilterSectorView
import dagger.Binds
import dagger.Module
import dagger.Provides
import com.calrirex.mobile.watchlist.filtersort.SortFilterWatchlistPager
import sortfilter.SortFilterInput

/** The sector page as its presenter's view, and the sheet's choices it writes. */
@Module
abstract class SectorFilterModule {

    @Binds
    abstract fun view(fragment: FilterSectorFragment): FilterSectorView

    companion object {
        /** The choices of the sheet the page is shown in. */
        @Provides
        fun input(fragment: FilterSectorFragment): SortFilterInput =
            (fragment.parentFragment as? SortFilterWatchlistPager)?.filterState ?: SortFilterInput()
    }
}
