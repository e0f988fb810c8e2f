package di

import com.calrirex.mobile.advice.portfolio.PortfolioPerformanceFragment
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import performance.PortfolioPerformanceApi
import performance.PortfolioPerformanceView
import retrofit2.Retrofit

/** The advice screens and the server's advice calls. */
@Module
abstract class AdviceModule {

    @ContributesAndroidInjector(modules = [PortfolioPerformanceModule::class])
    abstract fun portfolioPerformanceFragment(): PortfolioPerformanceFragment

    companion object {
        @Provides
        fun portfolioPerformanceApi(retrofit: Retrofit): PortfolioPerformanceApi = retrofit.create(PortfolioPerformanceApi::class.java)
    }
}

/** The performance page as its presenter's view. */
@Module
object PortfolioPerformanceModule {
    @Provides
    fun view(fragment: PortfolioPerformanceFragment): PortfolioPerformanceView = fragment
}
