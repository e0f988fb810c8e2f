package di

import androidx.fragment.app.FragmentActivity
import chartui.ChartView
import com.calrirex.mobile.chart.ChartActivity
import dagger.Binds
import dagger.Module
import dagger.Provides
import interactive.InteractiveListener
import javax.inject.Named
import navigation.ChartNavigator

/** The full-screen chart as its presenter's view and the order channel's listener, and the scrip it was opened with. */
@Module
abstract class ChartModule {

    @Binds
    abstract fun view(activity: ChartActivity): ChartView

    @Binds
    abstract fun listener(activity: ChartActivity): InteractiveListener

    @Binds
    abstract fun activity(activity: ChartActivity): FragmentActivity

    companion object {
        @Provides
        @Named("exchangeCode")
        fun exchangeCode(activity: ChartActivity): Int = activity.intent.getIntExtra(ChartNavigator.ARG_EXCHANGE_CODE, -1)

        @Provides
        @Named("scripCode")
        fun scripCode(activity: ChartActivity): Int = activity.intent.getIntExtra(ChartNavigator.ARG_SCRIP_CODE, -1)
    }
}
