package di

import com.calrirex.mobile.watchlist.managewatchlist.ManageWatchListPagerFragment
import com.calrirex.mobile.watchlist.managewatchlist.custom.CustomWatchListFragment
import com.calrirex.mobile.watchlist.managewatchlist.indices.IndicesWatchListFragment
import com.calrirex.mobile.watchlist.scriprearrange.ScripRearrangeFragment
import dagger.Module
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

    companion object {
        @Provides
        fun watchlistApi(retrofit: Retrofit): WatchlistApi = retrofit.create(WatchlistApi::class.java)
    }
}
