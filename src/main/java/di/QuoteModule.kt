package di

import androidx.fragment.app.Fragment
import com.calrirex.mobile.chart.ChartActivity
import com.calrirex.mobile.quote.QuotePagerFragment
import com.calrirex.mobile.quote.bond.QuoteBondFragment
import com.calrirex.mobile.quote.cash.QuoteCashFragment
import com.calrirex.mobile.quote.future.QuoteFutureFragment
import com.calrirex.mobile.quote.option.QuoteOptionFragment
import com.calrirex.mobile.quote.index.IndexQuoteFragment
import com.calrirex.mobile.quote.moreinfo.keyindicator.KeyIndicatorsFragment
import com.calrirex.mobile.quote.search.SearchFragment
import com.calrirex.mobile.quote.optionchain.OptionChainFragment
import com.calrirex.mobile.quote.optionchain.coachmark.OptionChainCoachMarkDialogFragment
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import quotedata.QuoteApi
import retrofit2.Retrofit

/** The quote, search and chart screens and the server's quote calls. */
@Module
abstract class QuoteModule {

    @ContributesAndroidInjector(modules = [KeyIndicatorsModule::class])
    abstract fun keyIndicatorsFragment(): KeyIndicatorsFragment

    @ContributesAndroidInjector(modules = [IndexQuoteModule::class])
    abstract fun indexQuoteFragment(): IndexQuoteFragment

    @ContributesAndroidInjector(modules = [QuoteCashModule::class])
    abstract fun quoteCashFragment(): QuoteCashFragment

    @ContributesAndroidInjector(modules = [QuotePagerModule::class])
    abstract fun quotePagerFragment(): QuotePagerFragment

    @ContributesAndroidInjector(modules = [QuoteFutureModule::class])
    abstract fun quoteFutureFragment(): QuoteFutureFragment

    @ContributesAndroidInjector(modules = [QuoteOptionModule::class])
    abstract fun quoteOptionFragment(): QuoteOptionFragment

    @ContributesAndroidInjector(modules = [QuoteBondModule::class])
    abstract fun quoteBondFragment(): QuoteBondFragment

    @ContributesAndroidInjector(modules = [OptionChainModule::class])
    abstract fun optionChainFragment(): OptionChainFragment

    @ContributesAndroidInjector
    abstract fun optionChainCoachMarkDialogFragment(): OptionChainCoachMarkDialogFragment

    @ContributesAndroidInjector(modules = [SearchModule::class])
    abstract fun searchFragment(): SearchFragment

    @ContributesAndroidInjector(modules = [ChartModule::class])
    abstract fun chartActivity(): ChartActivity

    companion object {
        @Provides
        fun quoteApi(retrofit: Retrofit): QuoteApi = retrofit.create(QuoteApi::class.java)

        /**
         * A page argument that holds a number: an intent extra gives it as a number, a deep link's
         * query parameter as text.
         */
        fun intArgument(fragment: Fragment, key: String): Int =
            fragment.requireArguments().get(key)?.toString()?.toIntOrNull() ?: throw IllegalArgumentException("No $key given")
    }
}
