package di

import com.calrirex.mobile.tradingreportsui.operationalreport.plreport.PLReportFragment
import dagger.Binds
import dagger.Module
import presentation.PLReportView

/** The profit and loss report page as its presenter's view. */
@Module
abstract class PLReportViewModule {

    @Binds
    abstract fun view(fragment: PLReportFragment): PLReportView
}
