package di

import com.calrirex.mobile.watchlist.filtersort.filter.assettype.AssettypeFragment
import assettypefilter.AssetTypeView
import dagger.Binds
import dagger.Module
import dagger.Provides
import com.calrirex.mobile.watchlist.filtersort.SortFilterWatchlistPager
import sortfilter.SortFilterInput

/** The asset type page as its presenter's view, and the sheet's choices it writes. */
@Module
abstract class AssetTypeFilterModule {

    @Binds
    abstract fun view(fragment: AssettypeFragment): AssetTypeView

    companion object {
        /** The choices of the sheet the page is shown in. */
        @Provides
        fun input(fragment: AssettypeFragment): SortFilterInput =
            (fragment.parentFragment as? SortFilterWatchlistPager)?.filterState ?: SortFilterInput()
    }
}
