package di

import analytics.AnalyticsEvents
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.tradingreportsui.tradingreport.netposition.NetPositionFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import io.reactivex.Observable
import netpositionmvp.NetPositionEvent
import netpositionmvp.NetPositionView

/** The positions page as its presenter's view, its screen and row events, and its host for the pages it opens. */
@Module
abstract class NetPositionViewModule {

    @Binds
    abstract fun view(fragment: NetPositionFragment): NetPositionView

    @Binds
    abstract fun fragment(fragment: NetPositionFragment): Fragment

    companion object {
        @Provides
        fun host(page: NetPositionFragment): FragmentActivity = page.requireActivity()

        @Provides
        fun screenEvents(page: NetPositionFragment): Observable<AnalyticsEvents> = page.analyticsEvents

        @Provides
        fun positionEvents(page: NetPositionFragment): Observable<NetPositionEvent> = page.eventRelay
    }
}
