/*
 * Registers injectors for the mutual-fund quote detail pager, its six tab fragments and the NAV
 * chart activity, each with a small object module that hands the screen itself out as its view
 * contract. Three tabs also expose their analytics events under the TAB_EVENTS name, and the chart
 * reads its scheme code and name from its launching intent. The Retrofit-backed detail API is
 * provided once on the outer module, so every one of these subcomponents can inject it.
 */
package di

import analytics.AnalyticsEvents
import com.calrirex.mobile.mutualfund.chart.MFChartActivity
import com.calrirex.mobile.mutualfund.quote.details.MFQuoteDetailApi
import com.calrirex.mobile.mutualfund.quote.details.MFQuoteDetailPager
import com.calrirex.mobile.mutualfund.quote.details.MFQuoteDetailRepository
import com.calrirex.mobile.mutualfund.quote.details.amumovement.AmuMovementFragment
import com.calrirex.mobile.mutualfund.quote.details.companyinfo.MFCompanyInfoFragment
import com.calrirex.mobile.mutualfund.quote.details.dividendhistory.DividendHistoryFragment
import com.calrirex.mobile.mutualfund.quote.details.news.MFNewsFragment
import com.calrirex.mobile.mutualfund.quote.details.peercomparison.PeerComparisonFragment
import com.calrirex.mobile.mutualfund.quote.details.portfoliodetail.PortfolioDetailFragment
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import io.reactivex.Observable
import javax.inject.Named
import mfchart.MFChartPresenter
import mfchart.MFChartView
import mfcompanyinfo.MFCompanyInfoView
import mfdividendhistory.DividendHistoryView
import mfnews.MFNewsView
import movement.AmuMovementView
import peermvp.PeerComparisonView
import portfoliomvp.PortfolioDetailView
import quotedetail.MFQuoteDetailView
import retrofit2.Retrofit

/** The mutual-fund quote's scheme details: the pager and its tabs, and the server calls they make. */
@Module
abstract class MfQuoteDetailsModule {

    /**
     * Each injector creates a subcomponent for that screen type with the listed module installed,
     * and that module's bindings stay private to the screen.
     */
    @ContributesAndroidInjector(modules = [MfQdQuoteDetailPagerModule::class])
    abstract fun mfQuoteDetailPager(): MFQuoteDetailPager

    @ContributesAndroidInjector(modules = [MfQdDividendTabModule::class])
    abstract fun dividendHistoryFragment(): DividendHistoryFragment

    @ContributesAndroidInjector(modules = [MfQdPortfolioTabModule::class])
    abstract fun portfolioDetailFragment(): PortfolioDetailFragment

    @ContributesAndroidInjector(modules = [MfQdPeerTabModule::class])
    abstract fun peerComparisonFragment(): PeerComparisonFragment

    @ContributesAndroidInjector(modules = [MfQdAumTabModule::class])
    abstract fun amuMovementFragment(): AmuMovementFragment

    @ContributesAndroidInjector(modules = [MfQdNewsTabModule::class])
    abstract fun mfNewsFragment(): MFNewsFragment

    @ContributesAndroidInjector(modules = [MfQdCompanyInfoTabModule::class])
    abstract fun mfCompanyInfoFragment(): MFCompanyInfoFragment

    /**
     * The chart is an Activity, not a fragment, so its module reads launch data from the intent
     * instead of from arguments.
     */
    @ContributesAndroidInjector(modules = [MfQdChartModule::class])
    abstract fun mfChartActivity(): MFChartActivity

    companion object {
        /**
         * The provider is unscoped, so retrofit.create builds a new MFQuoteDetailApi
         * implementation for each injection point.
         */
        @Provides
        fun mfQuoteDetailApi(retrofit: Retrofit): MFQuoteDetailApi = retrofit.create(MFQuoteDetailApi::class.java)
    }
}

@Module
object MfQdQuoteDetailPagerModule {
    @Provides
    fun view(fragment: MFQuoteDetailPager): MFQuoteDetailView = fragment
}

/** The dividend tab loads when it first shows and on a retry, both told on its events. */
@Module
object MfQdDividendTabModule {
    @Provides
    fun view(fragment: DividendHistoryFragment): DividendHistoryView = fragment

    /**
     * The qualifier is the repository's TAB_EVENTS constant, so injection points must ask with
     * that same constant. The pager and the portfolio, peer and AUM tabs bind no such stream.
     */
    @Provides
    @Named(MFQuoteDetailRepository.TAB_EVENTS)
    fun events(fragment: DividendHistoryFragment): Observable<AnalyticsEvents> = fragment.analyticsEvents
}

@Module
object MfQdPortfolioTabModule {
    @Provides
    fun view(fragment: PortfolioDetailFragment): PortfolioDetailView = fragment
}

@Module
object MfQdPeerTabModule {
    @Provides
    fun view(fragment: PeerComparisonFragment): PeerComparisonView = fragment
}

@Module
object MfQdAumTabModule {
    @Provides
    fun view(fragment: AmuMovementFragment): AmuMovementView = fragment
}

/** The news tab loads when it first shows and on a retry, both told on its events. */
@Module
object MfQdNewsTabModule {
    @Provides
    fun view(fragment: MFNewsFragment): MFNewsView = fragment

    @Provides
    @Named(MFQuoteDetailRepository.TAB_EVENTS)
    fun events(fragment: MFNewsFragment): Observable<AnalyticsEvents> = fragment.analyticsEvents
}

/** The company info tab loads when it first shows and on a retry, both told on its events. */
@Module
object MfQdCompanyInfoTabModule {
    @Provides
    fun view(fragment: MFCompanyInfoFragment): MFCompanyInfoView = fragment

    @Provides
    @Named(MFQuoteDetailRepository.TAB_EVENTS)
    fun events(fragment: MFCompanyInfoFragment): Observable<AnalyticsEvents> = fragment.analyticsEvents
}

/** The NAV chart is of the scheme its intent names. */
@Module
object MfQdChartModule {
    @Provides
    fun view(activity: MFChartActivity): MFChartView = activity

    /**
     * The qualifier and the extra key are the same constant. Because of orEmpty, a missing extra
     * gives an empty string rather than a failed injection.
     */
    @Provides
    @Named(MFChartPresenter.SCHEME_CODE)
    fun schemeCode(activity: MFChartActivity): String = activity.intent.getStringExtra(MFChartPresenter.SCHEME_CODE).orEmpty()

    /**
     * Follows the same pattern as the scheme code, with the SCHEME_NAME constant as both qualifier
     * and extra key.
     */
    @Provides
    @Named(MFChartPresenter.SCHEME_NAME)
    fun schemeName(activity: MFChartActivity): String = activity.intent.getStringExtra(MFChartPresenter.SCHEME_NAME).orEmpty()
}
