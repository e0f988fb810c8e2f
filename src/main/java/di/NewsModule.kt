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

    @DialogScope
    @ContributesAndroidInjector(modules = [FundTransferDialogModule::class])
    abstract fun fundTransferDialogFragment(): com.calrirex.mobile.webview.fundtransfer.dialog.FundTransferDialogFragment

    @ContributesAndroidInjector(modules = [SibFundTransferModule::class])
    abstract fun sibFundTransferDialogFragment(): com.calrirex.mobile.webview.sibfundtransfer.SibFundTransferDialogFragment

    @ContributesAndroidInjector(modules = [ReferAFriendModule::class])
    abstract fun referAFriendFragment(): com.calrirex.mobile.webview.referfriend.ReferAFriendFragment

    @ContributesAndroidInjector(modules = [TejiMandiModule::class])
    abstract fun tejiMandiWebViewFragment(): com.calrirex.mobile.tejimandiwebview.TejiMandiWebViewFragment

    @ContributesAndroidInjector(modules = [PinkAssistModule::class])
    abstract fun pinkAssistFragment(): com.calrirex.mobile.pinkassist.PinkAssistFragment

    @ContributesAndroidInjector(modules = [PinkAssistRatingModule::class])
    abstract fun pinkAssistRatingBottomSheet(): com.calrirex.mobile.pinkassist.pinassistmtf.ratingsbottomsheet.PinkAssistRatingBottomSheet

    @ContributesAndroidInjector(modules = [PinkAssistMtfModule::class])
    abstract fun pinkAssistMtfFragment(): com.calrirex.mobile.pinkassist.pinassistmtf.PinkAssistMtfFragment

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

    @ContributesAndroidInjector(modules = [ResearchReportModule::class])
    abstract fun researchReportFragment(): com.calrirex.mobile.researchreport.ResearchReportFragment

    @ContributesAndroidInjector(modules = [ResearchReportDataModule::class])
    abstract fun researchReportDataFragment(): com.calrirex.mobile.researchreport.researchreportdata.ResearchReportDataFragment

    @ContributesAndroidInjector
    abstract fun researchReportPager(): com.calrirex.mobile.researchreport.researchreportpager.ResearchReportPager

    @ContributesAndroidInjector(modules = [ResearchReportSearchModule::class])
    abstract fun researchReportSearchFragment(): com.calrirex.mobile.researchreport.search.ResearchReportSearchFragment

    @ContributesAndroidInjector(modules = [EducationPagerModule::class])
    abstract fun educationPagerFragment(): com.calrirex.mobile.education.EducationPagerFragment

    @ContributesAndroidInjector(modules = [EducationModule::class])
    abstract fun educationFragment(): com.calrirex.mobile.education.EducationFragment

    @ContributesAndroidInjector(modules = [EduMoPagerModule::class])
    abstract fun eduMoPagerFragment(): com.calrirex.mobile.edumo.EduMoPagerFragment

    @ContributesAndroidInjector(modules = [EduMoChapterModule::class])
    abstract fun eduMoChapterFragment(): com.calrirex.mobile.edumo.edumochapter.EduMoChapterFragment

    @ContributesAndroidInjector(modules = [EduMoVideoModule::class])
    abstract fun eduMoVideoFragment(): com.calrirex.mobile.edumo.edumovideo.EduMoVideoFragment

    @ContributesAndroidInjector(modules = [BlogModule::class])
    abstract fun blogFragment(): com.calrirex.mobile.blog.BlogFragment

    @ContributesAndroidInjector(modules = [BlogDetailModule::class])
    abstract fun blogDetailFragment(): com.calrirex.mobile.blog.detail.BlogDetailFragment

    @ContributesAndroidInjector(modules = [CallToTradeModule::class])
    abstract fun callToTradeBottomSheet(): com.calrirex.mobile.calltotrade.CallToTradeBottomSheet

    @ContributesAndroidInjector
    abstract fun ncrNotificationFragment(): com.calrirex.mobile.notification.ncr.NCRNotificationFragment

    companion object {
        @Provides
        fun callToTradeApi(retrofit: Retrofit): tradecall.CallToTradeApi = retrofit.create(tradecall.CallToTradeApi::class.java)

        @Provides
        fun blogApi(retrofit: Retrofit): bloglist.BlogApi = retrofit.create(bloglist.BlogApi::class.java)

        @Provides
        fun learnApi(retrofit: Retrofit): jw.LearnApi = retrofit.create(jw.LearnApi::class.java)

        @Provides
        fun researchReportApi(retrofit: Retrofit): zz.ResearchReportApi = retrofit.create(zz.ResearchReportApi::class.java)

        @Provides
        fun newsApi(retrofit: Retrofit): NewsApi = retrofit.create(NewsApi::class.java)

        @Provides
        fun notificationApi(retrofit: Retrofit): NotificationApi = retrofit.create(NotificationApi::class.java)

        @Provides
        fun pinkAssistApi(retrofit: Retrofit): pinkassistdata.PinkAssistApi = retrofit.create(pinkassistdata.PinkAssistApi::class.java)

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

/**
 * The add-funds payment dialog: its presenter works for the dialog; the page-finished signal is the
 * dialog's one stream, shared by its web client, and its result stream is the one the dialog's
 * opener listens to.
 */
@Module
object FundTransferDialogModule {

    @Provides
    fun view(fragment: com.calrirex.mobile.webview.fundtransfer.dialog.FundTransferDialogFragment): fundtransfer.FundTransferDialogView = fragment

    @Provides
    @DialogScope
    fun pageFinished(): io.reactivex.subjects.PublishSubject<Boolean> = io.reactivex.subjects.PublishSubject.create()

    @Provides
    fun ready(): io.reactivex.subjects.PublishSubject<analytics.AnalyticsEvents> = io.reactivex.subjects.PublishSubject.create()

    @Provides
    @DialogScope
    fun results(): io.reactivex.subjects.PublishSubject<result.FundTransferResult> = io.reactivex.subjects.PublishSubject.create()
}

/** A partner bank customer's fund transfer dialog: its presenter works for the dialog and reads where the user came from. */
@Module
object SibFundTransferModule {

    @Provides
    fun view(fragment: com.calrirex.mobile.webview.sibfundtransfer.SibFundTransferDialogFragment): fundtransfer.SibFundTransferView = fragment

    @Provides
    fun source(fragment: com.calrirex.mobile.webview.sibfundtransfer.SibFundTransferDialogFragment): fundtransfer.SourceProvider = fragment
}

/** The refer-and-earn page: its presenter works for the page. */
@Module
object ReferAFriendModule {

    @Provides
    fun view(fragment: com.calrirex.mobile.webview.referfriend.ReferAFriendFragment): referral.ReferAFriendView = fragment
}

/** The partner's web app page: its presenter works for the page and leaves it through its host. */
@Module
object TejiMandiModule {

    @Provides
    fun view(fragment: com.calrirex.mobile.tejimandiwebview.TejiMandiWebViewFragment): ki0.TejiMandiView = fragment

    @Provides
    fun activity(fragment: com.calrirex.mobile.tejimandiwebview.TejiMandiWebViewFragment): FragmentActivity = fragment.requireActivity()
}

/** The help page: its presenter works for the page. */
@Module
object PinkAssistModule {

    @Provides
    fun view(fragment: com.calrirex.mobile.pinkassist.PinkAssistFragment): pinkassistui.PinkAssistView = fragment
}

/** The help rating sheet: its presenter works for the sheet. */
@Module
object PinkAssistRatingModule {

    @Provides
    fun view(fragment: com.calrirex.mobile.pinkassist.pinassistmtf.ratingsbottomsheet.PinkAssistRatingBottomSheet):
        com.calrirex.mobile.pinkassist.pinassistmtf.ratingsbottomsheet.PinkAssistRatingView = fragment
}

/** The margin trade funding help page: its presenter works for the page and opens links from its host. */
@Module
object PinkAssistMtfModule {

    @Provides
    fun view(fragment: com.calrirex.mobile.pinkassist.pinassistmtf.PinkAssistMtfFragment): com.calrirex.mobile.pinkassist.pinassistmtf.PinkAssistMtfView = fragment

    @Provides
    fun activity(fragment: com.calrirex.mobile.pinkassist.pinassistmtf.PinkAssistMtfFragment): FragmentActivity = fragment.requireActivity()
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

/** The research report page: its presenter works for the page, reads the tab to open on and opens pages from its host. */
@Module
object ResearchReportModule {

    @Provides
    fun view(fragment: com.calrirex.mobile.researchreport.ResearchReportFragment): yh0.ResearchReportView = fragment

    @Provides
    fun arguments(fragment: com.calrirex.mobile.researchreport.ResearchReportFragment): Bundle = fragment.arguments ?: Bundle()

    @Provides
    fun activity(fragment: com.calrirex.mobile.researchreport.ResearchReportFragment): FragmentActivity = fragment.requireActivity()
}

/** A filter tab's research reports: its presenter works for the tab, reads its filter and opens reports from its host. */
@Module
object ResearchReportDataModule {

    @Provides
    fun view(fragment: com.calrirex.mobile.researchreport.researchreportdata.ResearchReportDataFragment): zh0.ResearchReportDataView = fragment

    @Provides
    fun arguments(fragment: com.calrirex.mobile.researchreport.researchreportdata.ResearchReportDataFragment): Bundle = fragment.arguments ?: Bundle()

    @Provides
    fun activity(fragment: com.calrirex.mobile.researchreport.researchreportdata.ResearchReportDataFragment): FragmentActivity = fragment.requireActivity()
}

/** The research report search: its presenter works for the page and opens reports from its host. */
@Module
object ResearchReportSearchModule {

    @Provides
    fun view(fragment: com.calrirex.mobile.researchreport.search.ResearchReportSearchFragment): ai0.ResearchReportSearchView = fragment

    @Provides
    fun activity(fragment: com.calrirex.mobile.researchreport.search.ResearchReportSearchFragment): FragmentActivity = fragment.requireActivity()
}

/** The learning pager: its presenter works for the page. */
@Module
object EducationPagerModule {

    @Provides
    fun view(fragment: com.calrirex.mobile.education.EducationPagerFragment): k00.EducationPagerView = fragment
}

/** A learning tab: its presenter works for the tab, reads its kind and plays videos from its host. */
@Module
object EducationModule {

    @Provides
    fun view(fragment: com.calrirex.mobile.education.EducationFragment): k00.EducationView = fragment

    @Provides
    fun arguments(fragment: com.calrirex.mobile.education.EducationFragment): Bundle = fragment.arguments ?: Bundle()

    @Provides
    fun activity(fragment: com.calrirex.mobile.education.EducationFragment): FragmentActivity = fragment.requireActivity()
}

/** The learning modules' pager: its presenter works for the page. */
@Module
object EduMoPagerModule {

    @Provides
    fun view(fragment: com.calrirex.mobile.edumo.EduMoPagerFragment): l00.EduMoPagerView = fragment
}

/** A module level's chapters: the presenter works for the tab, reads its level and opens a chapter from its host. */
@Module
object EduMoChapterModule {

    @Provides
    fun view(fragment: com.calrirex.mobile.edumo.edumochapter.EduMoChapterFragment): m00.EduMoChapterView = fragment

    @Provides
    fun arguments(fragment: com.calrirex.mobile.edumo.edumochapter.EduMoChapterFragment): Bundle = fragment.arguments ?: Bundle()

    @Provides
    fun activity(fragment: com.calrirex.mobile.edumo.edumochapter.EduMoChapterFragment): FragmentActivity = fragment.requireActivity()
}

/** A chapter's videos: the presenter works for the page, reads its chapter and plays videos from its host. */
@Module
object EduMoVideoModule {

    @Provides
    fun view(fragment: com.calrirex.mobile.edumo.edumovideo.EduMoVideoFragment): o00.EduMoVideoView = fragment

    @Provides
    fun arguments(fragment: com.calrirex.mobile.edumo.edumovideo.EduMoVideoFragment): Bundle = fragment.arguments ?: Bundle()

    @Provides
    fun activity(fragment: com.calrirex.mobile.edumo.edumovideo.EduMoVideoFragment): FragmentActivity = fragment.requireActivity()
}

/** The blog: its presenter works for the page and opens a post from its host. */
@Module
object BlogModule {

    @Provides
    fun view(fragment: com.calrirex.mobile.blog.BlogFragment): bloglist.BlogView = fragment

    @Provides
    fun activity(fragment: com.calrirex.mobile.blog.BlogFragment): FragmentActivity = fragment.requireActivity()
}

/** A blog post's page: its presenter works for the page and reads the post in its arguments. */
@Module
object BlogDetailModule {

    @Provides
    fun view(fragment: com.calrirex.mobile.blog.detail.BlogDetailFragment): blogdetail.BlogDetailView = fragment

    @Provides
    fun arguments(fragment: com.calrirex.mobile.blog.detail.BlogDetailFragment): Bundle = fragment.arguments ?: Bundle()
}

/** The call-and-trade sheet: its presenter works for the sheet. */
@Module
object CallToTradeModule {

    @Provides
    fun view(fragment: com.calrirex.mobile.calltotrade.CallToTradeBottomSheet): tradecall.ExchangeItem = fragment
}
