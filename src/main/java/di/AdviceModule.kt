package di

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import basket.BasketView
import basketmodel.BasketApi
import basketui.InvestedBasketView
import com.calrirex.mobile.advice.portfolio.PortfolioPerformanceFragment
import com.calrirex.mobile.basket.BasketFragment
import com.calrirex.mobile.basket.investedbasket.InvestedBasketFragment
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import performance.PortfolioPerformanceApi
import performance.PortfolioPerformanceView
import retrofit2.Retrofit

/** The advice and basket screens and the server's advice and basket calls. */
@Module
abstract class AdviceModule {

    @ContributesAndroidInjector(modules = [PortfolioPerformanceModule::class])
    abstract fun portfolioPerformanceFragment(): PortfolioPerformanceFragment

    @ContributesAndroidInjector(modules = [BasketPageModule::class])
    abstract fun basketFragment(): BasketFragment

    @ContributesAndroidInjector(modules = [InvestedBasketModule::class])
    abstract fun investedBasketFragment(): InvestedBasketFragment

    companion object {
        @Provides
        fun portfolioPerformanceApi(retrofit: Retrofit): PortfolioPerformanceApi = retrofit.create(PortfolioPerformanceApi::class.java)

        @Provides
        fun basketApi(retrofit: Retrofit): BasketApi = retrofit.create(BasketApi::class.java)
    }
}

/** The performance page as its presenter's view. */
@Module
object PortfolioPerformanceModule {
    @Provides
    fun view(fragment: PortfolioPerformanceFragment): PortfolioPerformanceView = fragment
}

/** The curated basket as its presenter's view, its arguments and its host. */
@Module
object BasketPageModule {
    @Provides
    fun view(fragment: BasketFragment): BasketView = fragment

    @Provides
    fun arguments(fragment: BasketFragment): Bundle = fragment.arguments ?: Bundle()

    @Provides
    fun activity(fragment: BasketFragment): FragmentActivity = fragment.requireActivity()
}

/** The invested basket as its presenter's view, its arguments and its host. */
@Module
object InvestedBasketModule {
    @Provides
    fun view(fragment: InvestedBasketFragment): InvestedBasketView = fragment

    @Provides
    fun arguments(fragment: InvestedBasketFragment): Bundle = fragment.arguments ?: Bundle()

    @Provides
    fun activity(fragment: InvestedBasketFragment): FragmentActivity = fragment.requireActivity()
}
