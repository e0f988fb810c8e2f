package di

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import basket.BasketView
import basketmodel.BasketApi
import basketui.InvestedBasketView
import com.calrirex.mobile.advice.AdviceFragment
import com.calrirex.mobile.advice.filter.AdviceFilterFragment
import com.calrirex.mobile.advice.portfolio.PortfolioPerformanceFragment
import com.calrirex.mobile.basket.BasketFragment
import com.calrirex.mobile.basket.investedbasket.InvestedBasketFragment
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import advicefilter.AdviceFilterView
import domain.AdviceAsset
import domain.AdviceCategory
import domain.AdviceSubCategory
import performance.PortfolioPerformanceApi
import performance.PortfolioPerformanceView
import presentation.AdviceView
import retrofit2.Retrofit

/** The advice and basket screens and the server's advice and basket calls. */
@Module
abstract class AdviceModule {

    @ContributesAndroidInjector(modules = [PortfolioPerformanceModule::class])
    abstract fun portfolioPerformanceFragment(): PortfolioPerformanceFragment

    @ContributesAndroidInjector(modules = [AdvicePageModule::class])
    abstract fun adviceFragment(): AdviceFragment

    @ContributesAndroidInjector(modules = [AdviceFilterModule::class])
    abstract fun adviceFilterFragment(): AdviceFilterFragment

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

/**
 * The advice page as its presenter's view, its host, and the tabs it opens on: the asset, category
 * and sub-category its arguments name, else none (the first tabs).
 */
@Module
object AdvicePageModule {
    @Provides
    fun view(fragment: AdviceFragment): AdviceView = fragment

    @Provides
    fun activity(fragment: AdviceFragment): FragmentActivity = fragment.requireActivity()

    @Provides
    fun asset(fragment: AdviceFragment) = AdviceAsset(fragment.arguments?.getString("asset").orEmpty())

    @Provides
    fun category(fragment: AdviceFragment) = AdviceCategory(fragment.arguments?.getString("category").orEmpty())

    @Provides
    fun subCategory(fragment: AdviceFragment) = AdviceSubCategory(fragment.arguments?.getString("subCategory").orEmpty())
}

/** The advice filter sheet as its presenter's view. */
@Module
object AdviceFilterModule {
    @Provides
    fun view(fragment: AdviceFilterFragment): AdviceFilterView = fragment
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
