/*
 * Registers the quote, search, chart and more-info screens with dagger-android. It also exposes
 * two Retrofit APIs and the argument readers that the per-screen modules share. Each
 * @ContributesAndroidInjector makes a subcomponent for one screen with its listed module
 * installed, so the @Named exchangeCode and scripCode values can be bound once per screen without
 * clashing. The cash, futures, bond and option chain modules read those codes through intArgument,
 * and the peer comparison module reads its symbol through stringArgument. A page opened without
 * them fails with IllegalArgumentException when those values are provided.
 */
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
import com.calrirex.mobile.quote.moreinfo.finacial.pager.KeyFinancialPagerFragment
import com.calrirex.mobile.quote.moreinfo.finacial.KeyFinancialFragment
import com.calrirex.mobile.quote.moreinfo.keyratio.pager.KeyRatioPagerFragment
import com.calrirex.mobile.quote.moreinfo.keyratio.KeyRatioFragment
import com.calrirex.mobile.quote.moreinfo.corpaction.pager.CorpActionPagerFragment
import com.calrirex.mobile.quote.moreinfo.corpaction.CorpActionFragment
import com.calrirex.mobile.quote.moreinfo.news.pager.QuoteNewsPagerFragment
import com.calrirex.mobile.quote.moreinfo.news.QuoteNewsFragment
import com.calrirex.mobile.quote.moreinfo.movingaverage.MovingAverageFragment
import com.calrirex.mobile.quote.moreinfo.volumes.VolumesFragment
import com.calrirex.mobile.quote.moreinfo.topfiveperformance.TopFivePerformanceFragment
import com.calrirex.mobile.quote.moreinfo.mfholding.MFHoldingFragment
import com.calrirex.mobile.quote.moreinfo.companyinfo.CompanyInfoFragment
import com.calrirex.mobile.quote.moreinfo.research.QuotesResearchFragment
import com.calrirex.mobile.quote.moreinfo.swotanalysis.SwotAnalysisFragment
import com.calrirex.mobile.quote.moreinfo.peercomparison.PeerComparisonFragment
import com.calrirex.mobile.quote.moreinfo.MoreInfoPagerFragment
import com.calrirex.mobile.quote.askbid.AskBidFragment
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import quotedata.QuoteApi
import quotedata.StockDetailApi
import retrofit2.Retrofit

/** The quote, search and chart screens and the server's quote calls. */
@Module
abstract class QuoteModule {

    @ContributesAndroidInjector(modules = [KeyIndicatorsModule::class])
    abstract fun keyIndicatorsFragment(): KeyIndicatorsFragment

    @ContributesAndroidInjector(modules = [IndexQuoteModule::class])
    abstract fun indexQuoteFragment(): IndexQuoteFragment

    /**
     * QuoteCashModule reads both codes under the literal keys exchangeCode and scripCode, and also
     * binds the host activity, which the futures and bond modules do not.
     */
    @ContributesAndroidInjector(modules = [QuoteCashModule::class])
    abstract fun quoteCashFragment(): QuoteCashFragment

    @ContributesAndroidInjector(modules = [QuotePagerModule::class])
    abstract fun quotePagerFragment(): QuotePagerFragment

    /**
     * QuoteFutureModule and QuoteBondModule use the same literal keys as the cash tab, so each of
     * these tabs must itself carry arguments under those names.
     */
    @ContributesAndroidInjector(modules = [QuoteFutureModule::class])
    abstract fun quoteFutureFragment(): QuoteFutureFragment

    @ContributesAndroidInjector(modules = [QuoteOptionModule::class])
    abstract fun quoteOptionFragment(): QuoteOptionFragment

    @ContributesAndroidInjector(modules = [QuoteBondModule::class])
    abstract fun quoteBondFragment(): QuoteBondFragment

    /**
     * OptionChainModule reads its codes under OptionChainNavigator's constant keys, not the
     * literal names, and adds a symbol that does not throw when missing.
     */
    @ContributesAndroidInjector(modules = [OptionChainModule::class])
    abstract fun optionChainFragment(): OptionChainFragment

    @ContributesAndroidInjector
    abstract fun optionChainCoachMarkDialogFragment(): OptionChainCoachMarkDialogFragment

    @ContributesAndroidInjector(modules = [SearchModule::class])
    abstract fun searchFragment(): SearchFragment

    /**
     * ChartActivity is the one activity among these injectors, with ChartModule installed in its
     * subcomponent.
     */
    @ContributesAndroidInjector(modules = [ChartModule::class])
    abstract fun chartActivity(): ChartActivity

    @ContributesAndroidInjector(modules = [KeyFinancialPagerModule::class])
    abstract fun keyFinancialPagerFragment(): KeyFinancialPagerFragment

    @ContributesAndroidInjector(modules = [KeyFinancialModule::class])
    abstract fun keyFinancialFragment(): KeyFinancialFragment

    @ContributesAndroidInjector(modules = [KeyRatioPagerModule::class])
    abstract fun keyRatioPagerFragment(): KeyRatioPagerFragment

    @ContributesAndroidInjector(modules = [KeyRatioModule::class])
    abstract fun keyRatioFragment(): KeyRatioFragment

    @ContributesAndroidInjector(modules = [CorpActionPagerModule::class])
    abstract fun corpActionPagerFragment(): CorpActionPagerFragment

    @ContributesAndroidInjector(modules = [CorpActionModule::class])
    abstract fun corpActionFragment(): CorpActionFragment

    @ContributesAndroidInjector(modules = [QuoteNewsPagerModule::class])
    abstract fun quoteNewsPagerFragment(): QuoteNewsPagerFragment

    @ContributesAndroidInjector(modules = [QuoteNewsModule::class])
    abstract fun quoteNewsFragment(): QuoteNewsFragment

    @ContributesAndroidInjector(modules = [MovingAverageModule::class])
    abstract fun movingAverageFragment(): MovingAverageFragment

    @ContributesAndroidInjector(modules = [VolumesModule::class])
    abstract fun volumesFragment(): VolumesFragment

    @ContributesAndroidInjector(modules = [TopFivePerformanceModule::class])
    abstract fun topFivePerformanceFragment(): TopFivePerformanceFragment

    @ContributesAndroidInjector(modules = [MFHoldingModule::class])
    abstract fun mFHoldingFragment(): MFHoldingFragment

    @ContributesAndroidInjector(modules = [CompanyInfoModule::class])
    abstract fun companyInfoFragment(): CompanyInfoFragment

    @ContributesAndroidInjector(modules = [QuotesResearchModule::class])
    abstract fun quotesResearchFragment(): QuotesResearchFragment

    @ContributesAndroidInjector(modules = [SwotAnalysisModule::class])
    abstract fun swotAnalysisFragment(): SwotAnalysisFragment

    @ContributesAndroidInjector(modules = [PeerComparisonModule::class])
    abstract fun peerComparisonFragment(): PeerComparisonFragment

    @ContributesAndroidInjector(modules = [MoreInfoPagerModule::class])
    abstract fun moreInfoPagerFragment(): MoreInfoPagerFragment

    @ContributesAndroidInjector(modules = [AskBidModule::class])
    abstract fun askBidFragment(): AskBidFragment

    /**
     * intArgument reads the raw value with Bundle.get and parses its toString, so an Int 42 and
     * the text "42" both give 42. Text like "abc", a Double 42.0 (toString "42.0") or a Long
     * 5000000000 (past Int range) make toIntOrNull return null. A missing key gives null earlier,
     * and every null ends in IllegalArgumentException naming the key. stringArgument uses
     * getString, which returns null for a missing key or a non-text value, then throws the same
     * way. Both throw IllegalStateException first if the fragment has no arguments.
     */
    companion object {
        /**
         * Retrofit.create returns a proxy whose methods make the HTTP calls declared on QuoteApi.
         * The binding is unscoped, so each injection site gets a fresh proxy.
         */
        @Provides
        fun quoteApi(retrofit: Retrofit): QuoteApi = retrofit.create(QuoteApi::class.java)

        /**
         * Same for StockDetailApi, built from the Retrofit the graph supplies.
         */
        @Provides
        fun stockDetailApi(retrofit: Retrofit): StockDetailApi = retrofit.create(StockDetailApi::class.java)

        /**
         * A page argument that holds a number: an intent extra gives it as a number, a deep link's
         * query parameter as text.
         */
        fun intArgument(fragment: Fragment, key: String): Int =
            fragment.requireArguments().get(key)?.toString()?.toIntOrNull() ?: throw IllegalArgumentException("No $key given")

        /** A page argument that holds text. */
        fun stringArgument(fragment: Fragment, key: String): String =
            fragment.requireArguments().getString(key) ?: throw IllegalArgumentException("No $key given")
    }
}
