package di

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.mutualfund.reports.orderdetail.OrderBookDetailFragment
import orderdetailui.OrderDetailPresenter
import orderdetailui.OrderDetailsView
import com.calrirex.mobile.mutualfund.investinmf.InvestInMFFragment
import com.calrirex.mobile.mutualfund.investinmf.nfodetail.NFODetailFragment
import com.calrirex.mobile.mutualfund.quote.MFQuoteFragment
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import contract.FundTransferEvent
import contract.MFQuotePresenter
import com.calrirex.mobile.mutualfund.reports.mandatebook.MandateBookFragment
import com.calrirex.mobile.mutualfund.transactions.orderresult.MFOrderResultFragment
import com.calrirex.mobile.mutualfund.transactions.sip.mandate.MandateFragment
import com.calrirex.mobile.mutualfunddomain.MfApi
import analytics.AnalyticsEvents
import dagger.Module
import com.calrirex.mobile.mutualfund.reports.orderbook.OrderBookFragment
import orderbookui.OrderBookView
import com.calrirex.mobile.mutualfund.transactions.PreviewInput
import com.calrirex.mobile.mutualfund.transactions.mfpreview.MFPreviewFragment
import com.calrirex.mobile.mutualfund.transactions.purchase.PurchaseFragment
import com.calrirex.mobile.mutualfund.transactions.sip.SIPFragment
import sip.SipView
import preview.MFPreviewView
import purchaseflow.PurchaseView
import purchasenavigation.PurchaseNavigator
import io.reactivex.Observable
import javax.inject.Named
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import mandates.MandateBookView
import nfo.NFODetailView
import presentation.InvestInMfContract
import presentation.MandateView
import retrofit2.Retrofit
import com.calrirex.mobile.mutualfund.investinmf.search.MFSearchFragment
import com.calrirex.mobile.mutualfund.investinmf.search.sortfilter.MFFilterSearchFragment
import com.calrirex.mobile.mutualfund.investinmf.search.filter.FilterSearchFragment
import l80.MFSearchView
import m80.FilterSearchView
import com.calrirex.mobile.mutualfund.reports.MFReportsPagerFragment
import mfreports.ReportsView

/** The mutual-fund screens and the server calls they make. */
@Module
abstract class MutualFundModule {

    @ContributesAndroidInjector(modules = [InvestInMfScreenModule::class])
    abstract fun investInMFFragment(): InvestInMFFragment

    @ContributesAndroidInjector(modules = [MandateScreenModule::class])
    abstract fun mandateFragment(): MandateFragment

    @ContributesAndroidInjector(modules = [MandateBookScreenModule::class])
    abstract fun mandateBookFragment(): MandateBookFragment

    @ContributesAndroidInjector(modules = [ReportsPagerScreenModule::class])
    abstract fun mfReportsPagerFragment(): MFReportsPagerFragment

    @ContributesAndroidInjector(modules = [OrderResultScreenModule::class])
    abstract fun mfOrderResultFragment(): MFOrderResultFragment

    @ContributesAndroidInjector(modules = [NfoScreenModule::class])
    abstract fun nfoDetailFragment(): NFODetailFragment

    @ContributesAndroidInjector(modules = [MFQuoteScreenModule::class])
    abstract fun mfQuoteFragment(): MFQuoteFragment

    @ContributesAndroidInjector(modules = [PurchaseScreenModule::class])
    abstract fun purchaseFragment(): PurchaseFragment

    @ContributesAndroidInjector(modules = [SipScreenModule::class])
    abstract fun sipFragment(): SIPFragment

    @ContributesAndroidInjector(modules = [PreviewScreenModule::class])
    abstract fun mfPreviewFragment(): MFPreviewFragment

    @ContributesAndroidInjector(modules = [OrderBookScreenModule::class])
    abstract fun orderBookFragment(): OrderBookFragment

    @ContributesAndroidInjector(modules = [OrderDetailScreenModule::class])
    abstract fun orderBookDetailFragment(): OrderBookDetailFragment

    @ContributesAndroidInjector(modules = [SearchScreenModule::class])
    abstract fun mfSearchFragment(): MFSearchFragment

    @ContributesAndroidInjector(modules = [FilterSheetModule::class])
    abstract fun mfFilterSearchFragment(): MFFilterSearchFragment

    @ContributesAndroidInjector(modules = [FilterPageModule::class])
    abstract fun filterSearchFragment(): FilterSearchFragment

    companion object {
        @Provides
        fun mfApi(retrofit: Retrofit): MfApi = retrofit.create(MfApi::class.java)
    }
}

/** The dashboard's presenter works for the dashboard and opens pages from its host. */
@Module
object InvestInMfScreenModule {

    @Provides
    fun view(fragment: InvestInMFFragment): InvestInMfContract = fragment

    @Provides
    fun activity(fragment: InvestInMFFragment): FragmentActivity = fragment.requireActivity()
}

/** The mandate form's presenter works for the form and goes back from its host. */
@Module
object MandateScreenModule {

    @Provides
    fun view(fragment: MandateFragment): MandateView = fragment

    @Provides
    fun activity(fragment: MandateFragment): FragmentActivity = fragment.requireActivity()
}

/** The mandate book's presenter works for the book and opens the mandate form from its host. */
@Module
object MandateBookScreenModule {

    @Provides
    fun view(fragment: MandateBookFragment): MandateBookView = fragment

    @Provides
    fun activity(fragment: MandateBookFragment): FragmentActivity = fragment.requireActivity()
}

/** The reports' pager: its presenter opens the notifications page from its host. */
@Module
object ReportsPagerScreenModule {

    @Provides
    fun view(fragment: MFReportsPagerFragment): ReportsView = fragment

    @Provides
    fun activity(fragment: MFReportsPagerFragment): FragmentActivity = fragment.requireActivity()
}

/** The order result opens the next page from its host. */
@Module
object OrderResultScreenModule {

    @Provides
    fun activity(fragment: MFOrderResultFragment): FragmentActivity = fragment.requireActivity()
}

/** The new fund offers page's presenter works for the page. */
@Module
object NfoScreenModule {

    @Provides
    fun view(fragment: NFODetailFragment): NFODetailView = fragment
}

/** The quote page's presenter works for the page, for the scheme its arguments name, and opens pages from its host. */
@Module
object MFQuoteScreenModule {

    @Provides
    fun view(fragment: MFQuoteFragment): FundTransferEvent = fragment

    @Provides
    fun activity(fragment: MFQuoteFragment): FragmentActivity = fragment.requireActivity()

    @Provides
    fun navigationInfo(fragment: MFQuoteFragment): MFNavigationInfo =
        fragment.requireArguments().getParcelable(MFQuotePresenter.NAVIGATION_INFO)!!

    @Provides
    @Named(MFQuotePresenter.SCREEN_EVENTS)
    fun screenEvents(fragment: MFQuoteFragment): Observable<AnalyticsEvents> = fragment.analyticsEvents
}

/** The lumpsum form's presenter works for the form, for the scheme its arguments name, and opens pages from its host. */
@Module
object PurchaseScreenModule {

    @Provides
    fun view(fragment: PurchaseFragment): PurchaseView = fragment

    @Provides
    fun activity(fragment: PurchaseFragment): FragmentActivity = fragment.requireActivity()

    @Provides
    fun navigationInfo(fragment: PurchaseFragment): MFNavigationInfo =
        fragment.requireArguments().getParcelable(MFQuotePresenter.NAVIGATION_INFO)!!
}

/** The SIP form's presenter works for the form, for the scheme its arguments name, and opens pages from its host. */
@Module
object SipScreenModule {

    @Provides
    fun view(fragment: SIPFragment): SipView = fragment

    @Provides
    fun activity(fragment: SIPFragment): FragmentActivity = fragment.requireActivity()

    @Provides
    fun navigationInfo(fragment: SIPFragment): MFNavigationInfo =
        fragment.requireArguments().getParcelable(MFQuotePresenter.NAVIGATION_INFO)!!
}

/** The order preview's presenter works for the preview, for the order its arguments hold, and opens pages from its host. */
@Module
object PreviewScreenModule {

    @Provides
    fun view(fragment: MFPreviewFragment): MFPreviewView = fragment

    @Provides
    fun activity(fragment: MFPreviewFragment): FragmentActivity = fragment.requireActivity()

    @Provides
    fun previewInput(fragment: MFPreviewFragment): PreviewInput =
        fragment.requireArguments().getParcelable(PurchaseNavigator.PREVIEW_INPUT)!!
}

/** The order book's presenter works for the book and opens an order's details from its host. */
@Module
object OrderBookScreenModule {

    @Provides
    fun view(fragment: OrderBookFragment): OrderBookView = fragment

    @Provides
    fun activity(fragment: OrderBookFragment): FragmentActivity = fragment.requireActivity()
}

/** An order's details page's presenter works for the page, for the order its arguments name; the customer is verified over the page. */
@Module
object OrderDetailScreenModule {

    @Provides
    fun view(fragment: OrderBookDetailFragment): OrderDetailsView = fragment

    @Provides
    fun fragment(fragment: OrderBookDetailFragment): Fragment = fragment

    @Provides
    @Named(OrderDetailPresenter.ORDER_ID)
    fun orderId(fragment: OrderBookDetailFragment): String = fragment.requireArguments().getString(OrderDetailPresenter.ORDER_ID)!!
}

/** The search page's presenter works for the page and opens a scheme's quote from its host. */
@Module
object SearchScreenModule {

    @Provides
    fun view(fragment: MFSearchFragment): MFSearchView = fragment

    @Provides
    fun activity(fragment: MFSearchFragment): FragmentActivity = fragment.requireActivity()
}

/** The filter sheet's presenter works for the sheet. */
@Module
object FilterSheetModule {

    @Provides
    fun view(fragment: MFFilterSearchFragment): FilterSearchView = fragment
}

/** The older filter page's presenter works for the page and goes back from its host. */
@Module
object FilterPageModule {

    @Provides
    fun view(fragment: FilterSearchFragment): presenter.FilterSearchView = fragment

    @Provides
    fun activity(fragment: FilterSearchFragment): FragmentActivity = fragment.requireActivity()
}
