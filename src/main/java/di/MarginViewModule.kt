package di

import analytics.AnalyticsEvents
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.calrirex.mobile.tradingreportsui.tradingreport.margin.MarginFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import io.reactivex.Observable
import margincontract.MarginView

/** The margin page as its presenter's view, its screen events, its dialogs' manager and its host for the pages it opens. */
@Module
abstract class MarginViewModule {

    @Binds
    abstract fun view(fragment: MarginFragment): MarginView

    companion object {
        @Provides
        fun host(page: MarginFragment): FragmentActivity = page.requireActivity()

        @Provides
        fun dialogs(page: MarginFragment): FragmentManager = page.childFragmentManager

        @Provides
        fun screenEvents(page: MarginFragment): Observable<AnalyticsEvents> = page.analyticsEvents
    }
}
