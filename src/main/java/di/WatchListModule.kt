package di

import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.watchlist.WatchListFragment
import presentation.WatchlistView
import dagger.Binds
import dagger.Module
import dagger.Provides

/** The watchlist page as its presenter's view, and its host, from which the order form opens. */
@Module
abstract class WatchListModule {

    @Binds
    abstract fun view(fragment: WatchListFragment): WatchlistView

    companion object {
        @Provides
        fun activity(fragment: WatchListFragment): FragmentActivity = fragment.requireActivity()
    }
}
