package di

import com.calrirex.mobile.tradingreportsui.tradingreport.pager.TradingReportsPagerFragment
import androidx.fragment.app.FragmentActivity
import dagger.Binds
import dagger.Module
import dagger.Provides
import tradingreports.TradingReportsView

/** The trading reports pager as its presenter's view, and its host for the pages it opens. */
@Module
abstract class TradingReportsViewModule {

    @Binds
    abstract fun view(fragment: TradingReportsPagerFragment): TradingReportsView

    companion object {
        @Provides
        fun host(page: TradingReportsPagerFragment): FragmentActivity = page.requireActivity()
    }
}
