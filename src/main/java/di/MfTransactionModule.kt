package di

import androidx.fragment.app.FragmentActivity
import buttonsheet.FundamentalSection
import com.calrirex.mobile.coredata.model.ClientHoldingData
import com.calrirex.mobile.coreui.scheme.MFNavigationInfo
import com.calrirex.mobile.mutualfund.transactions.redeem.RedeemFragment
import com.calrirex.mobile.mutualfunddomain.MfTransactionApi
import contract.MFQuotePresenter
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import redeemmvp.RedeemView
import redeempage.PageData
import retrofit2.Retrofit

/** The transaction pages on a fund held (redeem, switch, STP, SWP) and the server calls they make. */
@Module
abstract class MfTransactionModule {

    @ContributesAndroidInjector(modules = [RedeemScreenModule::class])
    abstract fun redeemFragment(): RedeemFragment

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
