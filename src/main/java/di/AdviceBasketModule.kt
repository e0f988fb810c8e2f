package di

import androidx.fragment.app.FragmentActivity
import basket.AdviceBasketApi
import com.calrirex.mobile.advice.advicebasket.AdviceBasketFragment
import com.calrirex.mobile.advice.filter.basket.SortAdviceBasketFragment
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import retrofit2.Retrofit
import sorting.SortOptionsProvider
import sortmodel.SortSectionModel

/** The advice baskets' page, its sort sheet and the server's advice baskets call. */
@Module
abstract class AdviceBasketModule {

    @ContributesAndroidInjector(modules = [AdviceBasketPageModule::class])
    abstract fun adviceBasketFragment(): AdviceBasketFragment

    @ContributesAndroidInjector(modules = [SortAdviceBasketModule::class])
    abstract fun sortAdviceBasketFragment(): SortAdviceBasketFragment

    companion object {
        @Provides
        fun adviceBasketApi(retrofit: Retrofit): AdviceBasketApi = retrofit.create(AdviceBasketApi::class.java)
    }
}

/** The advice baskets' page as its presenter's view, and its host. */
@Module
object AdviceBasketPageModule {
    @Provides
    fun view(fragment: AdviceBasketFragment): sort.SortView = fragment

    @Provides
    fun activity(fragment: AdviceBasketFragment): FragmentActivity = fragment.requireActivity()
}

/** The sort sheet as its presenter's view, and the sort its page shows (the first-shown one without a page). */
@Module
object SortAdviceBasketModule {
    @Provides
    fun view(fragment: SortAdviceBasketFragment): sorting.SortView = fragment

    @Provides
    fun current(fragment: SortAdviceBasketFragment): SortSectionModel =
        (fragment.parentFragment as? sort.SortView)?.getSortOption() ?: SortOptionsProvider.DEFAULT
}
