package di

import android.app.Application
import com.calrirex.mobile.MOSLApplication
import com.calrirex.mobile.coreui.streamingui.StreamingBaseFragment
import com.calrirex.mobile.settings.aboutapp.AppInfo
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import interactive.InteractiveProvider
import javax.inject.Singleton
import user.UserManager

/** The app's object graph: one module a part of the app. */
@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        AppModule::class,
        NetworkModule::class,
        StartModule::class,
        EkycModule::class,
        CoreUiModule::class,
        LoginModule::class,
        FundsModule::class,
        HomeModule::class,
        WatchlistModule::class,
        BackgroundModule::class,
        QuoteModule::class,
        OrderModule::class,
        ReportsModule::class,
        InstaModule::class,
        MutualFundModule::class,
        MfCalcModule::class,
        CuratedModule::class,
        MfTransactionModule::class,
        MfQuoteDetailsModule::class,
        PortfolioModule::class,
        SettingsModule::class,
        OrderFormModule::class,
        MarketsModule::class,
        StockSipOrderModule::class,
        AdviceModule::class,
        AdviceBasketModule::class,
        NewsModule::class
    ]
)
interface AppComponent : AndroidInjector<MOSLApplication> {

    /** Gives a live-price screen that no module contributes (such as one a test builds) its price feed. */
    fun inject(screen: StreamingBaseFragment)

    /** Gives the app-info view, which is built from XML, its fields. */
    fun inject(view: AppInfo)

    /** The order channel, for listeners that are not screens. */
    fun interactiveProvider(): InteractiveProvider

    fun userManager(): UserManager

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }
}
