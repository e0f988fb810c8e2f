package di

import com.calrirex.mobile.watchlist.filtersort.filter.fundamental.FilterFundamentalFragment
import fundamentalfilter.FundamentalView
import dagger.Binds
import dagger.Module

/** The fundamentals page as its presenter's view. */
@Module
abstract class FundamentalFilterModule {

    @Binds
    abstract fun view(fragment: FilterFundamentalFragment): FundamentalView
}
