package di

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.notification.NotificationFragment
import com.calrirex.mobile.notification.NotificationView
import com.calrirex.mobile.notification.detail.NotificationDetailFragment
import com.calrirex.mobile.webview.fragment.InvestorWebViewFragment
import com.calrirex.mobile.webview.stockalert.StockAlertFragment
import com.calrirex.mobile.webview.digitalgold.DigitalGoldFragment
import com.calrirex.mobile.webview.fundtransfer.PayInFragment
import payin.FundTransferView
import digitalgold.DigitalGoldView
import alert.AlertView
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import retrofit2.Retrofit
import notificationdata.NotificationApi
import notificationdetail.NotificationDetailView
import wk0.JetFundTransferView
import wk0.WebPageApi
import articles.NewsApi
import cb0.NewsDetailView
import com.calrirex.mobile.news.NewsFragment
import com.calrirex.mobile.news.detail.NewsDetailFragment
import com.calrirex.mobile.news.filter.NewsFilterFragment
import com.calrirex.mobile.news.newssearch.NewsSearchFragment
import com.calrirex.mobile.news.pager.NewsPagerFragment
import db0.NewsFilterView
import newsscreen.NewsView
import pagercontract.NewsPagerView
import searchcontract.NewsSearchView

/** The news, research, learning, notification and web page screens and the server calls they make. */
@Module
abstract class NewsModule {

    @ContributesAndroidInjector(modules = [InvestorWebViewModule::class])
    abstract fun investorWebViewFragment(): InvestorWebViewFragment

    @ContributesAndroidInjector(modules = [StockAlertModule::class])
    abstract fun stockAlertFragment(): StockAlertFragment

    @ContributesAndroidInjector(modules = [DigitalGoldModule::class])
    abstract fun digitalGoldFragment(): DigitalGoldFragment

    @ContributesAndroidInjector(modules = [PayInModule::class])
    abstract fun payInFragment(): PayInFragment

    @ContributesAndroidInjector(modules = [NotificationModule::class])
    abstract fun notificationFragment(): NotificationFragment

    @ContributesAndroidInjector(modules = [NotificationDetailModule::class])
    abstract fun notificationDetailFragment(): NotificationDetailFragment

    @ContributesAndroidInjector(modules = [NewsPagerModule::class])
    abstract fun newsPagerFragment(): NewsPagerFragment

    @ContributesAndroidInjector(modules = [NewsTabModule::class])
    abstract fun newsFragment(): NewsFragment

    @ContributesAndroidInjector(modules = [NewsFilterModule::class])
    abstract fun newsFilterFragment(): NewsFilterFragment

    @ContributesAndroidInjector(modules = [NewsSearchModule::class])
    abstract fun newsSearchFragment(): NewsSearchFragment

    @ContributesAndroidInjector(modules = [NewsDetailModule::class])
    abstract fun newsDetailFragment(): NewsDetailFragment

    companion object {
        @Provides
        fun newsApi(retrofit: Retrofit): NewsApi = retrofit.create(NewsApi::class.java)

        @Provides
        fun notificationApi(retrofit: Retrofit): NotificationApi = retrofit.create(NotificationApi::class.java)

        @Provides
        fun webPageApi(retrofit: Retrofit): WebPageApi = retrofit.create(WebPageApi::class.java)
    }
}

/** The web page screen's presenter works for the page, reads its arguments and opens pages from its host. */
@Module
object InvestorWebViewModule {

    @Provides
    fun view(fragment: InvestorWebViewFragment): JetFundTransferView = fragment

    @Provides
    fun arguments(fragment: InvestorWebViewFragment): Bundle = fragment.arguments ?: Bundle()

    @Provides
    fun activity(fragment: InvestorWebViewFragment): FragmentActivity = fragment.requireActivity()
}

/** The add-funds page: its presenter works for the page and opens pages from its host. */
@Module
object PayInModule {

    @Provides
    fun view(fragment: PayInFragment): FundTransferView = fragment

    @Provides
    fun activity(fragment: PayInFragment): FragmentActivity = fragment.requireActivity()
}

/** The notifications page's presenter works for the page, reads its arguments and opens pages from its host. */
@Module
object NotificationModule {

    @Provides
    fun view(fragment: NotificationFragment): NotificationView = fragment

    @Provides
    fun arguments(fragment: NotificationFragment): Bundle = fragment.arguments ?: Bundle()

    @Provides
    fun activity(fragment: NotificationFragment): FragmentActivity = fragment.requireActivity()
}

/** A notification's page: its presenter works for the page and reads its arguments. */
@Module
object NotificationDetailModule {

    @Provides
    fun view(fragment: NotificationDetailFragment): NotificationDetailView = fragment

    @Provides
    fun arguments(fragment: NotificationDetailFragment): Bundle = fragment.arguments ?: Bundle()
}

/** The stock alert page: its presenter works for the page and reads the scrip in its arguments. */
@Module
object StockAlertModule {

    @Provides
    fun view(fragment: StockAlertFragment): AlertView = fragment

    @Provides
    fun arguments(fragment: StockAlertFragment): Bundle = fragment.arguments ?: Bundle()
}

/** The digital gold page: its presenter works for the page and opens pages from its host. */
@Module
object DigitalGoldModule {

    @Provides
    fun view(fragment: DigitalGoldFragment): DigitalGoldView = fragment

    @Provides
    fun activity(fragment: DigitalGoldFragment): FragmentActivity = fragment.requireActivity()
}

/** The news pager: its presenter works for the page, reads its arguments and opens pages from its host. */
@Module
object NewsPagerModule {

    @Provides
    fun view(fragment: NewsPagerFragment): NewsPagerView = fragment

    @Provides
    fun arguments(fragment: NewsPagerFragment): Bundle = fragment.arguments ?: Bundle()

    @Provides
    fun activity(fragment: NewsPagerFragment): FragmentActivity = fragment.requireActivity()
}

/** A news tab: its presenter works for the tab, reads its category and opens pages from its host. */
@Module
object NewsTabModule {

    @Provides
    fun view(fragment: NewsFragment): NewsView = fragment

    @Provides
    fun arguments(fragment: NewsFragment): Bundle = fragment.arguments ?: Bundle()

    @Provides
    fun activity(fragment: NewsFragment): FragmentActivity = fragment.requireActivity()
}

/** The news filter sheet: its presenter works for the sheet. */
@Module
object NewsFilterModule {

    @Provides
    fun view(fragment: NewsFilterFragment): NewsFilterView = fragment
}

/** The news search page: its presenter works for the page. */
@Module
object NewsSearchModule {

    @Provides
    fun view(fragment: NewsSearchFragment): NewsSearchView = fragment
}

/** A news story's page: its presenter works for the page and reads the story in its arguments. */
@Module
object NewsDetailModule {

    @Provides
    fun view(fragment: NewsDetailFragment): NewsDetailView = fragment

    @Provides
    fun arguments(fragment: NewsDetailFragment): Bundle = fragment.arguments ?: Bundle()
}
