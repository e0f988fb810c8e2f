package di

import com.calrirex.mobile.tradingreportsui.operationalreport.OperationalReportPagerFragment
import com.calrirex.mobile.tradingreportsui.operationalreport.plreport.PLPageData
import dagger.Binds
import dagger.Module
import dagger.Provides
import operational.OperationalReportPagerView

/** The operational reports pager as its presenter's view, and the profit and loss page it opens (asset type and year from its arguments). */
@Module
abstract class OperationalReportViewModule {

    @Binds
    abstract fun view(fragment: OperationalReportPagerFragment): OperationalReportPagerView

    companion object {
        @Provides
        fun plPageData(page: OperationalReportPagerFragment): PLPageData =
            PLPageData(page.arguments?.getString("type").orEmpty(), page.arguments?.getString("year").orEmpty())
    }
}
