package di

import com.calrirex.mobile.watchlist.stocksip.StockSipFragment
import presentation.StockSipView
import dagger.Binds
import dagger.Module
import dagger.Provides
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.Fragment

/** The stock SIP list, and the fragment its user checks run over, as its presenter's view. */
@Module
abstract class StockSipListModule {

    @Binds
    abstract fun view(fragment: StockSipFragment): StockSipView

    @Binds
    abstract fun fragment(fragment: StockSipFragment): Fragment

    companion object {
        @Provides
        fun activity(fragment: StockSipFragment): FragmentActivity = fragment.requireActivity()
    }
}
