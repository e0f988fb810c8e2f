/*
 * Registers the watchlist, manage watchlist, rearrange, sort, filter and stock SIP list screens
 * for Dagger's Android injection, each with the module that binds its view. It also provides the
 * watchlist and stock SIP server interfaces from the shared Retrofit. Every screen gets a sibling
 * subcomponent, so the sort/filter sheet and its pages share nothing through Dagger; the sector
 * page instead reads the sheet's state from its parent fragment.
 */
package di

import com.calrirex.mobile.watchlist.managewatchlist.ManageWatchListPagerFragment
import com.calrirex.mobile.watchlist.managewatchlist.custom.CustomWatchListFragment
import com.calrirex.mobile.watchlist.managewatchlist.indices.IndicesWatchListFragment
import com.calrirex.mobile.watchlist.scriprearrange.ScripRearrangeFragment
import com.calrirex.mobile.watchlist.WatchListFragment
import com.calrirex.mobile.watchlist.filtersort.SortFilterWatchlistPager
import com.calrirex.mobile.watchlist.filtersort.filter.assettype.AssettypeFragment
import com.calrirex.mobile.watchlist.filtersort.filter.fundamental.FilterFundamentalFragment
import com.calrirex.mobile.watchlist.filtersort.filter.sector.FilterSectorFragment
import com.calrirex.mobile.watchlist.filtersort.sort.SortWatchlistFragment
import com.calrirex.mobile.watchlist.stocksip.StockSipFragment
import dagger.Module
import stocksipdomain.StockSipApi
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import retrofit2.Retrofit
import watchlistdomain.WatchlistApi

/** The watchlist screens and the server's watchlist calls. */
@Module
abstract class WatchlistModule {

    @ContributesAndroidInjector(modules = [ScripRearrangeModule::class])
    abstract fun scripRearrangeFragment(): ScripRearrangeFragment

    @ContributesAndroidInjector(modules = [ManageWatchListModule::class])
    abstract fun manageWatchListPagerFragment(): ManageWatchListPagerFragment

    @ContributesAndroidInjector(modules = [CustomWatchListModule::class])
    abstract fun customWatchListFragment(): CustomWatchListFragment

    @ContributesAndroidInjector(modules = [IndicesWatchListModule::class])
    abstract fun indicesWatchListFragment(): IndicesWatchListFragment

    /**
     * WatchListModule, with a capital L, is the single page's module rather than this one, and it
     * also supplies the page's activity.
     */
    @ContributesAndroidInjector(modules = [WatchListModule::class])
    abstract fun watchListFragment(): WatchListFragment

    @ContributesAndroidInjector(modules = [SortFilterModule::class])
    abstract fun sortFilterWatchlistPager(): SortFilterWatchlistPager

    @ContributesAndroidInjector(modules = [SortWatchlistModule::class])
    abstract fun sortWatchlistFragment(): SortWatchlistFragment

    @ContributesAndroidInjector(modules = [FundamentalFilterModule::class])
    abstract fun filterFundamentalFragment(): FilterFundamentalFragment

    /**
     * SectorFilterModule falls back to a new SortFilterInput when the page's parent is not a
     * SortFilterWatchlistPager, and in that case its choices reach no sheet.
     */
    @ContributesAndroidInjector(modules = [SectorFilterModule::class])
    abstract fun filterSectorFragment(): FilterSectorFragment

    @ContributesAndroidInjector(modules = [AssetTypeFilterModule::class])
    abstract fun assettypeFragment(): AssettypeFragment

    /**
     * StockSipListModule also binds the list as Fragment and provides its activity.
     */
    @ContributesAndroidInjector(modules = [StockSipListModule::class])
    abstract fun stockSipFragment(): StockSipFragment

    /**
     * These providers are unscoped, so retrofit.create runs for each injection of these
     * interfaces.
     */
    companion object {
        @Provides
        fun stockSipApi(retrofit: Retrofit): StockSipApi = retrofit.create(StockSipApi::class.java)


        @Provides
        fun watchlistApi(retrofit: Retrofit): WatchlistApi = retrofit.create(WatchlistApi::class.java)
    }
}
