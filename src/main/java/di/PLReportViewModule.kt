package di

import com.calrirex.mobile.tradingreportsui.operationalreport.plreport.PLReportFragment
import androidx.fragment.app.FragmentActivity
import dagger.Binds
import dagger.Module
import dagger.Provides
import presentation.PLReportView

/** The profit and loss report page as its presenter's view, and its host for the pages it opens. */
@Module
abstract class PLReportViewModule {

    @Binds
    abstract fun view(fragment: PLReportFragment): PLReportView

    companion object {
        @Provides
        fun host(page: PLReportFragment): FragmentActivity = page.requireActivity()
    }
}
