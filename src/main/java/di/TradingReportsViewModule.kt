package di

import com.calrirex.mobile.tradingreportsui.tradingreport.pager.TradingReportsPagerFragment
import dagger.Binds
import dagger.Module
import tradingreports.TradingReportsView

/** The trading reports pager as its presenter's view. */
@Module
abstract class TradingReportsViewModule {

    @Binds
    abstract fun view(fragment: TradingReportsPagerFragment): TradingReportsView
}
