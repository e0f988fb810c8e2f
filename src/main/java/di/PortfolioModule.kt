/*
 * Registers the portfolio screens with dagger-android and builds the portfolio API from Retrofit.
 * Each @ContributesAndroidInjector creates a subcomponent for one screen and installs the nested
 * module named in it. That module binds the screen as its presenter's view and, for some screens,
 * also supplies the host activity or the screen's argument Bundle. Since each nested module sits
 * in its own screen's subcomponent, the unqualified FragmentActivity and Bundle bindings of
 * different screens stay in separate graphs. A nested module is tied to its screen only through
 * the annotation, so where it is declared in the file does not matter.
 */
package di

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.portfolio.PortfolioDay1Fragment
import com.calrirex.mobile.portfolio.alternateasset.AlternateAssetFragment
import com.calrirex.mobile.portfolio.sortfilter.portfolio.PortfolioFilterFragment
import re0.PortfolioFilterView
import com.calrirex.mobile.portfolio.events.PortfolioEventFragment
import com.calrirex.mobile.portfolio.nonmofslportfolio.NonMofslPagerFragment
import com.calrirex.mobile.portfolio.nonmofslportfolio.manual.ManualFragment
import com.calrirex.mobile.portfolio.nonmofslportfolio.upload.UploadFragment
import com.calrirex.mobile.portfolio.nonmofslportfolio.upload.preview.UploadPreviewFragment
import com.calrirex.mobile.portfolio.pms.PMSFragment
import com.calrirex.mobile.portfolio.restructureportfolio.PortfolioRestructureFragment
import com.calrirex.mobile.portfolio.structuredproduct.StructuredProductFragment
import com.calrirex.mobile.portfolio.pms.detail.PMSDetailFragment
import com.calrirex.mobile.portfolio.mutualfund.buttonbottomsheet.MoreButtonFragment
import buttonsheet.FundTransferResponse
import com.calrirex.mobile.portfoliodomain.PortfolioApi
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import pmsdetail.PmsDetailView
import pmslist.PmsView
import presentation.AlternateAssetView
import presentation.EventView
import presentation.PortfolioView
import restructure.PortfolioRestructureView
import contract.ManualView
import upload.UploadView
import uploadpreview.UploadPreviewView
import retrofit2.Retrofit
import com.calrirex.mobile.portfolio.equity.EquityFragment
import com.calrirex.mobile.portfolio.mutualfund.MutualFundFragment
import com.calrirex.mobile.portfolio.sortfilter.SortFilterPager
import com.calrirex.mobile.portfolio.sortfilter.category.PortfolioCategoryFragment
import com.calrirex.mobile.portfolio.sortfilter.fundamental.FundamentalFragment
import com.calrirex.mobile.portfolio.sortfilter.sector.SectorFragment
import com.calrirex.mobile.portfolio.sortfilter.sort.SortFragment
import fundamentals.FundamentalView
import id0.EquityView
import com.calrirex.mobile.portfolio.dematholdings.DematHoldingsFragment
import gd0.DematHoldingsView
import nd0.MutualFundView
import oe0.SortFilterView
import portfoliocategory.PortfolioCategoryView
import se0.SectorView
import sortlist.JetFundTransferView

/** The portfolio screens and the server's portfolio calls. */
@Module
abstract class PortfolioModule {

    @ContributesAndroidInjector(modules = [Pms::class])
    internal abstract fun pmsFragment(): PMSFragment

    @ContributesAndroidInjector(modules = [PmsDetail::class])
    internal abstract fun pmsDetailFragment(): PMSDetailFragment

    /**
     * No module is installed, so the pager's subcomponent adds no bindings of its own. The same
     * holds for the structured product page.
     */
    @ContributesAndroidInjector
    abstract fun nonMofslPagerFragment(): NonMofslPagerFragment

    @ContributesAndroidInjector(modules = [Upload::class])
    abstract fun uploadFragment(): UploadFragment

    @ContributesAndroidInjector(modules = [UploadPreview::class])
    abstract fun uploadPreviewFragment(): UploadPreviewFragment

    @ContributesAndroidInjector(modules = [Manual::class])
    abstract fun manualFragment(): ManualFragment

    @ContributesAndroidInjector
    abstract fun structuredProductFragment(): StructuredProductFragment

    /**
     * AlternateAsset is declared further down and binds only the view, with no host or arguments.
     */
    @ContributesAndroidInjector(modules = [AlternateAsset::class])
    abstract fun alternateAssetFragment(): AlternateAssetFragment

    @ContributesAndroidInjector(modules = [Dashboard::class])
    internal abstract fun portfolioDay1Fragment(): PortfolioDay1Fragment

    /**
     * The host comes from requireActivity, which throws IllegalStateException while the page is
     * detached, so it can only be resolved after attachment.
     */
    @Module
    internal abstract class Dashboard {
        @Binds abstract fun view(page: PortfolioDay1Fragment): PortfolioView
        companion object {
            @Provides fun host(page: PortfolioDay1Fragment): FragmentActivity = page.requireActivity()
        }
    }

    @ContributesAndroidInjector(modules = [Filter::class])
    internal abstract fun portfolioFilterFragment(): PortfolioFilterFragment

    /**
     * Binds only the view. Nothing in this module supplies a host activity or arguments for the
     * filter sheet.
     */
    @Module
    internal abstract class Filter {
        @Binds abstract fun view(sheet: PortfolioFilterFragment): PortfolioFilterView
    }

    @ContributesAndroidInjector(modules = [Events::class])
    abstract fun portfolioEventFragment(): PortfolioEventFragment

    @Module
    abstract class Events {
        @Binds abstract fun view(page: PortfolioEventFragment): EventView
    }

    @Module
    abstract class AlternateAsset {
        @Binds abstract fun view(page: AlternateAssetFragment): AlternateAssetView
    }

    @ContributesAndroidInjector(modules = [Restructure::class])
    internal abstract fun portfolioRestructureFragment(): PortfolioRestructureFragment

    @Module
    internal abstract class Restructure {
        @Binds abstract fun view(sheet: PortfolioRestructureFragment): PortfolioRestructureView
        companion object {
            @Provides fun host(sheet: PortfolioRestructureFragment): FragmentActivity = sheet.requireActivity()
        }
    }

    /**
     * Like Restructure, Upload binds the view plus the host activity and reads no arguments
     * through this graph.
     */
    @Module
    abstract class Upload {
        @Binds abstract fun view(page: UploadFragment): UploadView
        companion object {
            @Provides fun host(page: UploadFragment): FragmentActivity = page.requireActivity()
        }
    }

    /**
     * The whole argument Bundle is handed to the graph rather than parsed here. requireArguments
     * throws IllegalStateException if the preview was opened with no arguments.
     */
    @Module
    abstract class UploadPreview {
        @Binds abstract fun view(page: UploadPreviewFragment): UploadPreviewView
        companion object {
            @Provides fun args(page: UploadPreviewFragment): Bundle = page.requireArguments()
        }
    }

    @Module
    abstract class Manual {
        @Binds abstract fun view(page: ManualFragment): ManualView
    }

    @Module
    internal abstract class Pms {
        @Binds abstract fun view(page: PMSFragment): PmsView
        companion object {
            @Provides fun host(page: PMSFragment): FragmentActivity = page.requireActivity()
        }
    }

    /**
     * As with UploadPreview, the detail page must be opened with arguments, or providing the
     * Bundle throws.
     */
    @Module
    internal abstract class PmsDetail {
        @Binds abstract fun view(page: PMSDetailFragment): PmsDetailView
        companion object {
            @Provides fun args(page: PMSDetailFragment): Bundle = page.requireArguments()
        }
    }

    @ContributesAndroidInjector(modules = [MoreActions::class])
    internal abstract fun moreButtonFragment(): MoreButtonFragment

    /**
     * This is the only module here that provides both the host activity and the argument Bundle.
     * The sheet is bound as FundTransferResponse, so anything in this subcomponent injecting that
     * type receives the sheet.
     */
    @Module
    internal abstract class MoreActions {
        @Binds abstract fun view(sheet: MoreButtonFragment): FundTransferResponse
        companion object {
            @Provides fun host(sheet: MoreButtonFragment): FragmentActivity = sheet.requireActivity()
            @Provides fun args(sheet: MoreButtonFragment): Bundle = sheet.requireArguments()
        }
    }

    /**
     * The demat holdings, equity and mutual fund pages share one shape: a view binding plus the
     * host activity from requireActivity.
     */
    @ContributesAndroidInjector(modules = [DematHoldings::class])
    internal abstract fun dematHoldingsFragment(): DematHoldingsFragment

    @Module
    internal abstract class DematHoldings {
        @Binds abstract fun view(page: DematHoldingsFragment): DematHoldingsView
        companion object {
            @Provides fun host(page: DematHoldingsFragment): FragmentActivity = page.requireActivity()
        }
    }

    @ContributesAndroidInjector(modules = [Equity::class])
    internal abstract fun equityFragment(): EquityFragment

    @Module
    internal abstract class Equity {
        @Binds abstract fun view(page: EquityFragment): EquityView
        companion object {
            @Provides fun host(page: EquityFragment): FragmentActivity = page.requireActivity()
        }
    }

    @ContributesAndroidInjector(modules = [MutualFunds::class])
    internal abstract fun mutualFundFragment(): MutualFundFragment

    @Module
    internal abstract class MutualFunds {
        @Binds abstract fun view(page: MutualFundFragment): MutualFundView
        companion object {
            @Provides fun host(page: MutualFundFragment): FragmentActivity = page.requireActivity()
        }
    }

    @ContributesAndroidInjector(modules = [SortFilter::class])
    internal abstract fun sortFilterPager(): SortFilterPager

    /**
     * The pager and the sort, fundamentals, sector and category pages each get their own sibling
     * subcomponent. So the SortFilterView bound here is not visible to those pages' graphs.
     */
    @Module
    internal abstract class SortFilter {
        @Binds abstract fun view(sheet: SortFilterPager): SortFilterView
    }

    @ContributesAndroidInjector(modules = [Sorts::class])
    internal abstract fun sortFragment(): SortFragment

    /**
     * SortFragment is bound under JetFundTransferView, so injections of that type in this
     * subcomponent receive the sort page.
     */
    @Module
    internal abstract class Sorts {
        @Binds abstract fun view(page: SortFragment): JetFundTransferView
    }

    @ContributesAndroidInjector(modules = [Fundamentals::class])
    internal abstract fun fundamentalFragment(): FundamentalFragment

    @Module
    internal abstract class Fundamentals {
        @Binds abstract fun view(page: FundamentalFragment): FundamentalView
    }

    @ContributesAndroidInjector(modules = [Sectors::class])
    internal abstract fun sectorFragment(): SectorFragment

    /**
     * Unlike UploadPreview, PmsDetail and MoreActions, a missing argument Bundle becomes a new
     * empty Bundle instead of throwing. Readers of it then find every key absent.
     */
    @Module
    internal abstract class Sectors {
        @Binds abstract fun view(page: SectorFragment): SectorView
        companion object {
            @Provides fun args(page: SectorFragment): Bundle = page.arguments ?: Bundle()
        }
    }

    @ContributesAndroidInjector(modules = [Categories::class])
    internal abstract fun portfolioCategoryFragment(): PortfolioCategoryFragment

    /**
     * Like Fundamentals, Categories binds only the view and supplies no Bundle, unlike its sibling
     * Sectors.
     */
    @Module
    internal abstract class Categories {
        @Binds abstract fun view(page: PortfolioCategoryFragment): PortfolioCategoryView
    }

    /**
     * Unscoped: each injection of PortfolioApi calls Retrofit.create again and gets a new proxy
     * over the injected Retrofit.
     */
    companion object {
        @Provides
        fun portfolioApi(retrofit: Retrofit): PortfolioApi = retrofit.create(PortfolioApi::class.java)
    }
}
