package di

import com.calrirex.mobile.watchlist.filtersort.filter.sector.FilterSectorFragment
import sectorfilter.FilterSectorView
import dagger.Binds
import dagger.Module

/** The sector page as its presenter's view. */
@Module
abstract class SectorFilterModule {

    @Binds
    abstract fun view(fragment: FilterSectorFragment): FilterSectorView
}
