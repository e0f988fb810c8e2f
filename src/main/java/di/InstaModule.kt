/*
 * Declares an injector for each option-strategy fragment and sheet, and provides the InstaApi
 * Retrofit service. Each injector installs a small object module that hands the fragment itself
 * out as the view type its presenter receives. Where needed, the module also derives extra inputs
 * from the same fragment at injection time: its host activity through requireActivity, its
 * arguments as a Bundle, a parcelable or a wrapped int, or a trade read by a helper. Because all
 * of these read the live fragment, the requireActivity providers throw unless it is attached, and
 * the argument providers see only the arguments set before injection.
 */
package di

import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.insta_option_ui.api.InstaApi
import com.calrirex.mobile.insta_option_ui.dabbler.InstaDashBoardFragment
import com.calrirex.mobile.insta_option_ui.search.InstaSearchFragment
import instasearch.InstaSearchView
import com.calrirex.mobile.insta_option_ui.orderpreview.OrderPreviewFragment
import android.os.Bundle
import com.calrirex.mobile.insta_option_ui.potdetail.PotDetailFragment
import com.calrirex.mobile.insta_option_ui.potdetail.tradeparameters.TradeParameterFragment
import com.calrirex.mobile.insta_option_ui.fundtransfer.InstaFundTransferDialogFragment
import dagger.Module
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.payofftbable.PayOffTableFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.payofftbable.PayOffTableView
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.chart.ChartFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.chart.ChartView
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.greeks.GreeksFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.greeks.GreeksView
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.analysis.AnalysisFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.analysis.AnalysisView
import com.calrirex.mobile.insta_option_ui.freeoptionpot.FreeOptionsPotDetailFragment
import presentation.FreeOptionsPotDetailView
import com.calrirex.mobile.insta_option_ui.openpasttrade.exitall.TradeExitAllFragment
import tradeexit.TradeExitAllView
import com.calrirex.mobile.insta_option_ui.coachmarks.FOCoachMarksDialogFragment
import com.calrirex.mobile.insta_option_ui.util.InstaCoachMarkDialogFragment
import com.calrirex.mobile.insta_option_ui.openpasttrade.OpenPastTradeListFragment
import com.calrirex.mobile.insta_option_ui.openpasttrade.filter.TradesListFilterBottomSheet
import com.calrirex.mobile.insta_option_ui.openpasttrade.detail.TradeDetailModule
import com.calrirex.mobile.insta_option_ui.openpasttrade.detail.TradesDetailFragment
import com.calrirex.mobile.insta_option_ui.openpasttrade.detail.pasttradedetails.PastTradeDetailFragment
import com.calrirex.mobile.insta_option_ui.openpasttrade.detail.pasttradedetails.PastTradeDetailModule
import com.calrirex.mobile.insta_option_ui.openpasttrade.sort.TradesListSortBottomSheet
import tradefilter.TradesListFilterView
import tradefilters.ProgressDialog
import tradelist.SchemeDetail
import c60.JetFundTransferView
import transfer.FundamentalSection
import transfer.UiStateListener
import presentation.PotDetailView
import tradeparameter.TradeParameterView
import dagger.Provides
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.CSIndexOnlyFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.CsIndexOnlyView
import customstrategy.CsIndexOnlyPresenter
import customstrategy.LegActionListener
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.OverViewPagerFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.ScenarioAnalysisFragment
import com.calrirex.mobile.insta_option_ui.customeoptionstrategies.overview.items.scenario.ScenarioAnalysisView
import o40.OverviewView
import dagger.android.ContributesAndroidInjector
import dashboard.InstaDashboardView
import retrofit2.Retrofit

/** The option strategy screens and the server calls they make. */
@Module
abstract class InstaModule {

    @ContributesAndroidInjector(modules = [InstaDashboardModule::class])
    abstract fun instaDashBoardFragment(): InstaDashBoardFragment

    /**
     * With no module, this fragment's graph adds nothing but the fragment itself to what the
     * parent component provides.
     */
    @ContributesAndroidInjector
    abstract fun orderPreviewFragment(): OrderPreviewFragment

    @ContributesAndroidInjector(modules = [PotDetailModule::class])
    abstract fun potDetailFragment(): PotDetailFragment

    @ContributesAndroidInjector(modules = [InstaFundTransferModule::class])
    abstract fun instaFundTransferDialogFragment(): InstaFundTransferDialogFragment

    @ContributesAndroidInjector(modules = [TradeParameterModule::class])
    abstract fun tradeParameterFragment(): TradeParameterFragment

    @ContributesAndroidInjector(modules = [TradeListModule::class])
    abstract fun openPastTradeListFragment(): OpenPastTradeListFragment

    /**
     * The open and past trade screens use different input types, each built by its own extract
     * helper.
     */
    @ContributesAndroidInjector(modules = [TradeDetailDiModule::class])
    abstract fun tradesDetailFragment(): TradesDetailFragment

    @ContributesAndroidInjector(modules = [PastTradeDetailDiModule::class])
    abstract fun pastTradeDetailFragment(): PastTradeDetailFragment

    @ContributesAndroidInjector(modules = [TradesSortModule::class])
    abstract fun tradesListSortBottomSheet(): TradesListSortBottomSheet

    @ContributesAndroidInjector(modules = [TradesFilterModule::class])
    abstract fun tradesListFilterBottomSheet(): TradesListFilterBottomSheet

    @ContributesAndroidInjector(modules = [InstaSearchModule::class])
    abstract fun instaSearchFragment(): InstaSearchFragment

    @ContributesAndroidInjector(modules = [TradeExitAllModule::class])
    abstract fun tradeExitAllFragment(): TradeExitAllFragment

    @ContributesAndroidInjector(modules = [FreeOptionsPotDetailModule::class])
    abstract fun freeOptionsPotDetailFragment(): FreeOptionsPotDetailFragment

    @ContributesAndroidInjector(modules = [PayOffTableModule::class])
    abstract fun payOffTableFragment(): PayOffTableFragment

    @ContributesAndroidInjector(modules = [ScenarioChartModule::class])
    abstract fun chartFragment(): ChartFragment

    @ContributesAndroidInjector(modules = [GreeksModule::class])
    abstract fun greeksFragment(): GreeksFragment

    @ContributesAndroidInjector(modules = [AnalysisModule::class])
    abstract fun analysisFragment(): AnalysisFragment

    @ContributesAndroidInjector(modules = [CsIndexOnlyModule::class])
    abstract fun csIndexOnlyFragment(): CSIndexOnlyFragment

    @ContributesAndroidInjector(modules = [OverviewModule::class])
    abstract fun overViewPagerFragment(): OverViewPagerFragment

    @ContributesAndroidInjector(modules = [ScenarioAnalysisModule::class])
    abstract fun scenarioAnalysisFragment(): ScenarioAnalysisFragment

    /**
     * The two coach-mark dialogs, like the order preview, get injectors without a module of their
     * own.
     */
    @ContributesAndroidInjector
    abstract fun foCoachMarksDialogFragment(): FOCoachMarksDialogFragment

    @ContributesAndroidInjector
    abstract fun instaCoachMarkDialogFragment(): InstaCoachMarkDialogFragment

    companion object {
        /**
         * Unscoped, so each request builds a new InstaApi proxy with retrofit.create.
         */
        @Provides
        fun instaApi(retrofit: Retrofit): InstaApi = retrofit.create(InstaApi::class.java)
    }
}

/** The custom strategy's presenter works for the screen and its legs, reads its index and navigates from its host. */
@Module
object CsIndexOnlyModule {

    @Provides
    fun view(fragment: CSIndexOnlyFragment): CsIndexOnlyView = fragment

    /**
     * The same fragment instance answers for both CsIndexOnlyView and LegActionListener, so a
     * presenter holding both talks to one object.
     */
    @Provides
    fun legs(fragment: CSIndexOnlyFragment): LegActionListener = fragment

    /**
     * Throws IllegalArgumentException with this message when the fragment has no arguments, or
     * none under CsIndexOnlyPresenter.ARGS, so the screen cannot be injected without an index;
     * unlike the Bundle providers below, there is no empty fallback.
     */
    @Provides
    fun arguments(fragment: CSIndexOnlyFragment): CsIndexOnlyView.CsIndexOnlyArgs =
        requireNotNull(fragment.arguments?.getParcelable(CsIndexOnlyPresenter.ARGS)) { "No index to build a strategy on" }

    /**
     * requireActivity throws IllegalStateException if the fragment is not yet attached when
     * FragmentActivity is requested.
     */
    @Provides
    fun activity(fragment: CSIndexOnlyFragment): FragmentActivity = fragment.requireActivity()
}

/** The custom strategy's overview presenter works for its page. */
@Module
object OverviewModule {

    /**
     * Only the view is bound, so the overview page's graph provides no host or arguments.
     */
    @Provides
    fun view(fragment: OverViewPagerFragment): OverviewView = fragment
}

/** The scenario analysis presenter works for its tab. */
@Module
object ScenarioAnalysisModule {

    /**
     * Bound alone, as for the overview page.
     */
    @Provides
    fun view(fragment: ScenarioAnalysisFragment): ScenarioAnalysisView = fragment
}

/** The dashboard's presenter works for the dashboard and navigates from its host. */
@Module
object InstaDashboardModule {

    @Provides
    fun view(fragment: InstaDashBoardFragment): InstaDashboardView = fragment

    /**
     * Throws IllegalStateException if the dashboard is not attached when its host is requested.
     */
    @Provides
    fun activity(fragment: InstaDashBoardFragment): FragmentActivity = fragment.requireActivity()
}

/** A strategy page's presenter works for the page, reads its arguments and navigates from its host. */
@Module
object PotDetailModule {

    @Provides
    fun view(fragment: PotDetailFragment): PotDetailView = fragment

    /**
     * A page opened without arguments gets an empty Bundle, so a reader gets Bundle's defaults for
     * every key instead of a null Bundle.
     */
    @Provides
    fun arguments(fragment: PotDetailFragment): Bundle = fragment.arguments ?: Bundle()

    @Provides
    fun activity(fragment: PotDetailFragment): FragmentActivity = fragment.requireActivity()
}

/** The trade parameters explanation closes itself in its host. */
@Module
object TradeParameterModule {

    /**
     * The parameters page gets its host but no arguments.
     */
    @Provides
    fun view(fragment: TradeParameterFragment): TradeParameterView = fragment

    @Provides
    fun activity(fragment: TradeParameterFragment): FragmentActivity = fragment.requireActivity()
}

/** The add-funds payment screen's presenter works for the screen and reads the amount from its arguments. */
@Module
object InstaFundTransferModule {

    /**
     * The dialog is bound under two types, FundamentalSection and UiStateListener, and both are
     * the same instance.
     */
    @Provides
    fun section(fragment: InstaFundTransferDialogFragment): FundamentalSection = fragment

    @Provides
    fun listener(fragment: InstaFundTransferDialogFragment): UiStateListener = fragment

    /**
     * An empty Bundle is supplied when none was passed, as for the strategy page.
     */
    @Provides
    fun arguments(fragment: InstaFundTransferDialogFragment): Bundle = fragment.arguments ?: Bundle()
}

/** The trades list's presenter works for the list, opens on the tab its arguments name and navigates from its host. */
@Module
object TradeListModule {

    @Provides
    fun view(fragment: OpenPastTradeListFragment): SchemeDetail = fragment

    /**
     * Reads FIN_TYPE as an int and wraps it; the return type is inferred, so the bound type is
     * tradefilters.ProgressDialog. With no arguments, the safe call gives null and the elvis
     * yields 0; with a Bundle lacking the key, getInt returns its default of 0. So a list opened
     * with finType = 1 is injected with ProgressDialog(1), and one opened with nothing gets
     * ProgressDialog(0).
     */
    @Provides
    fun arguments(fragment: OpenPastTradeListFragment) = ProgressDialog(fragment.arguments?.getInt(FIN_TYPE) ?: 0)

    @Provides
    fun activity(fragment: OpenPastTradeListFragment): FragmentActivity = fragment.requireActivity()

    /** The tab the trades list opens on: 0 open, 1 past trades. */
    const val FIN_TYPE = "finType"
}

/** A trade detail's presenter works for the screen, reads the trade from its arguments and navigates from its host. */
@Module
object TradeDetailDiModule {

    /**
     * u50.UiEvent is written fully qualified because it is not imported; the fragment itself is
     * returned.
     */
    @Provides
    fun view(fragment: TradesDetailFragment): u50.UiEvent = fragment

    /**
     * Reading the trade out of the fragment is left to TradeDetailModule.extract, which runs
     * whenever the input is requested.
     */
    @Provides
    fun input(fragment: TradesDetailFragment): TradeDetailModule.TradeDetailInput = TradeDetailModule.extract(fragment)

    @Provides
    fun activity(fragment: TradesDetailFragment): FragmentActivity = fragment.requireActivity()
}

/** A past trade's presenter works for the screen and reads the trade from its arguments. */
@Module
object PastTradeDetailDiModule {

    @Provides
    fun view(fragment: PastTradeDetailFragment): w50.PastTradeDetailView = fragment

    /**
     * Same pattern as the open trade's input, through PastTradeDetailModule.extract.
     */
    @Provides
    fun input(fragment: PastTradeDetailFragment): PastTradeDetailModule.PastTradeDetailInput = PastTradeDetailModule.extract(fragment)
}

/**
 * The sort sheet is bound as c60.JetFundTransferView, a type distinct from the same-named
 * interfaces in other packages, so these bindings do not collide.
 */
@Module
object TradesSortModule {

    @Provides
    fun view(sheet: TradesListSortBottomSheet): JetFundTransferView = sheet
}

/**
 * The filter sheet is bound as TradesListFilterView; like the sort sheet, it gets no host or
 * arguments.
 */
@Module
object TradesFilterModule {

    @Provides
    fun view(sheet: TradesListFilterBottomSheet): TradesListFilterView = sheet
}

/** The option search's presenter works for the search and navigates from its host. */
@Module
object InstaSearchModule {

    /**
     * The search gets no arguments from DI, only itself and its host.
     */
    @Provides
    fun view(fragment: InstaSearchFragment): InstaSearchView = fragment

    @Provides
    fun activity(fragment: InstaSearchFragment): FragmentActivity = fragment.requireActivity()
}

/** The exit-all screen's presenter works for the screen and goes back from its host. */
@Module
object TradeExitAllModule {

    @Provides
    fun view(fragment: TradeExitAllFragment): TradeExitAllView = fragment

    /**
     * Bound like the search's host, and it throws in the same way if requested before the fragment
     * is attached.
     */
    @Provides
    fun activity(fragment: TradeExitAllFragment): FragmentActivity = fragment.requireActivity()
}

/** The option pots page's presenter works for the page. */
@Module
object FreeOptionsPotDetailModule {

    @Provides
    fun view(fragment: FreeOptionsPotDetailFragment): FreeOptionsPotDetailView = fragment
}

/**
 * The payoff table, chart, greeks and analysis modules each bind only their fragment as its view
 * type.
 */
@Module
object PayOffTableModule {

    @Provides
    fun view(fragment: PayOffTableFragment): PayOffTableView = fragment
}

@Module
object ScenarioChartModule {

    @Provides
    fun view(fragment: ChartFragment): ChartView = fragment
}

@Module
object GreeksModule {

    @Provides
    fun view(fragment: GreeksFragment): GreeksView = fragment
}

@Module
object AnalysisModule {

    /**
     * Last of the scenario tabs; none of them gets a host or arguments from DI.
     */
    @Provides
    fun view(fragment: AnalysisFragment): AnalysisView = fragment
}
