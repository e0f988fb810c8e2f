package di

import com.calrirex.mobile.watchlist.filtersort.filter.assettype.AssettypeFragment
import assettypefilter.AssetTypeView
import dagger.Binds
import dagger.Module

/** The asset type page as its presenter's view. */
@Module
abstract class AssetTypeFilterModule {

    @Binds
    abstract fun view(fragment: AssettypeFragment): AssetTypeView
}
