package di

import analytics.AnalyticsEvents
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.tradingreportsui.tradingreport.ordertradebook.OrderBookTradeBookFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import io.reactivex.Observable
import tradebook.TradeBookView

/** The order book page as its presenter's view, its screen events, and its host for the pages it opens. */
@Module
abstract class OrderBookViewModule {

    @Binds
    abstract fun view(fragment: OrderBookTradeBookFragment): TradeBookView

    @Binds
    abstract fun fragment(fragment: OrderBookTradeBookFragment): Fragment

    companion object {
        @Provides
        fun host(page: OrderBookTradeBookFragment): FragmentActivity = page.requireActivity()

        @Provides
        fun screenEvents(page: OrderBookTradeBookFragment): Observable<AnalyticsEvents> = page.analyticsEvents
    }
}
