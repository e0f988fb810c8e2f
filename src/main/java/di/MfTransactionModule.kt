package di

import androidx.fragment.app.FragmentActivity
import buttonsheet.FundamentalSection
import com.calrirex.mobile.coredata.model.ClientHoldingData
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.calrirex.mobile.mutualfund.transactions.PreviewInput
import com.calrirex.mobile.mutualfund.transactions.mfpreview.switchstp.MFSwitchSTPPreviewFragment
import com.calrirex.mobile.mutualfund.transactions.mfswitch.SwitchFragment
import com.calrirex.mobile.mutualfund.transactions.redeem.RedeemFragment
import com.calrirex.mobile.mutualfund.transactions.offlineredeem.OfflineRedeemFragment
import redeem.PagerBinding
import com.calrirex.mobile.mutualfund.transactions.stp.STPFragment
import com.calrirex.mobile.mutualfund.transactions.swp.SWPFragment
import com.calrirex.mobile.mutualfunddomain.MfTransactionApi
import contract.MFQuotePresenter
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import presenter.SwitchView
import purchasenavigation.PurchaseNavigator
import redeemmvp.RedeemView
import redeempage.PageData
import retrofit2.Retrofit
import switchpreview.SwitchStpView
import withdrawal.SwpView
import x90.STPView

/** The transaction pages on a fund held (redeem, switch, STP, SWP) and the server calls they make. */
@Module
abstract class MfTransactionModule {

    @ContributesAndroidInjector(modules = [RedeemScreenModule::class])
    abstract fun redeemFragment(): RedeemFragment

    @ContributesAndroidInjector(modules = [SwitchScreenModule::class])
    abstract fun switchFragment(): SwitchFragment

    @ContributesAndroidInjector(modules = [TransferPreviewScreenModule::class])
    abstract fun switchStpPreviewFragment(): MFSwitchSTPPreviewFragment

    @ContributesAndroidInjector(modules = [StpScreenModule::class])
    abstract fun stpFragment(): STPFragment

    @ContributesAndroidInjector(modules = [SwpScreenModule::class])
    abstract fun swpFragment(): SWPFragment

    @ContributesAndroidInjector(modules = [OfflineRedeemScreenModule::class])
    abstract fun offlineRedeemFragment(): OfflineRedeemFragment

    companion object {
        @Provides
        fun mfTransactionApi(retrofit: Retrofit): MfTransactionApi = retrofit.create(MfTransactionApi::class.java)
    }
}

/** The redeem form's presenter works for the form, for the holding its arguments name, and opens the preview from its host. */
@Module
object RedeemScreenModule {

    @Provides
    fun view(fragment: RedeemFragment): RedeemView = fragment

    @Provides
    fun activity(fragment: RedeemFragment): FragmentActivity = fragment.requireActivity()

    @Provides
    fun navigationInfo(fragment: RedeemFragment): MFNavigationInfo =
        fragment.requireArguments().getParcelable(MFQuotePresenter.NAVIGATION_INFO)!!

    @Provides
    fun pageData(fragment: RedeemFragment, info: MFNavigationInfo): PageData = PageData(
        info.schemeCode, fragment.requireArguments().getParcelable<ClientHoldingData>(FundamentalSection.HOLDING)?.folioNo.orEmpty()
    )
}

/** The switch form's presenter works for the form, for the holding its arguments name, and opens the preview in its host. */
@Module
object SwitchScreenModule {

    @Provides
    fun view(fragment: SwitchFragment): SwitchView = fragment

    @Provides
    fun activity(fragment: SwitchFragment): FragmentActivity = fragment.requireActivity()

    @Provides
    fun navigationInfo(fragment: SwitchFragment): MFNavigationInfo =
        fragment.requireArguments().getParcelable(MFQuotePresenter.NAVIGATION_INFO)!!

    @Provides
    fun holding(fragment: SwitchFragment): ClientHoldingData = fragment.requireArguments().getParcelable(FundamentalSection.HOLDING)!!
}

/** The switch/STP/SWP preview's presenter works for the preview, for the order its arguments hold. */
@Module
object TransferPreviewScreenModule {

    @Provides
    fun view(fragment: MFSwitchSTPPreviewFragment): SwitchStpView = fragment

    @Provides
    fun previewInput(fragment: MFSwitchSTPPreviewFragment): PreviewInput =
        fragment.requireArguments().getParcelable(PurchaseNavigator.PREVIEW_INPUT)!!
}

/** The systematic transfer form's presenter works for the form, for the holding its arguments name, and opens the preview in its host. */
@Module
object StpScreenModule {

    @Provides
    fun view(fragment: STPFragment): STPView = fragment

    @Provides
    fun activity(fragment: STPFragment): FragmentActivity = fragment.requireActivity()

    @Provides
    fun navigationInfo(fragment: STPFragment): MFNavigationInfo =
        fragment.requireArguments().getParcelable(MFQuotePresenter.NAVIGATION_INFO)!!

    @Provides
    fun holding(fragment: STPFragment): ClientHoldingData = fragment.requireArguments().getParcelable(FundamentalSection.HOLDING)!!
}

/** The systematic withdrawal form's presenter works for the form, for the holding its arguments name, and opens the preview in its host. */
@Module
object SwpScreenModule {

    @Provides
    fun view(fragment: SWPFragment): SwpView = fragment

    @Provides
    fun activity(fragment: SWPFragment): FragmentActivity = fragment.requireActivity()

    @Provides
    fun navigationInfo(fragment: SWPFragment): MFNavigationInfo =
        fragment.requireArguments().getParcelable(MFQuotePresenter.NAVIGATION_INFO)!!

    @Provides
    fun holding(fragment: SWPFragment): ClientHoldingData = fragment.requireArguments().getParcelable(FundamentalSection.HOLDING)!!
}

/** The offline redemption form's presenter works for the form. */
@Module
object OfflineRedeemScreenModule {

    @Provides
    fun view(fragment: OfflineRedeemFragment): PagerBinding = fragment
}
