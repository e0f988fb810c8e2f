package di

import android.os.Bundle
import com.calrirex.mobile.mutualfund.investinmf.MfCalcApi
import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.mutualfund.investinmf.calculatereturn.dashboard.ReturnDashboardFragment
import com.calrirex.mobile.mutualfund.investinmf.calculatereturn.search.ReturnSearchFragment
import com.calrirex.mobile.mutualfund.investinmf.scannerdetail.MFScannerDetailFragment
import com.calrirex.mobile.mutualfund.investinmf.scannerdetail.sortfilter.ScannerFilterFragment
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import j80.ScannerDetailView
import p70.ReturnDashboardView
import r70.ReturnSearchView
import retrofit2.Retrofit
import scannerfilter.ScannerFilterContract

/** The mutual-fund theme scanners' and returns calculator's screens. */
@Module
abstract class MfCalcModule {

    @ContributesAndroidInjector(modules = [ScannerDetailScreenModule::class])
    abstract fun mfScannerDetailFragment(): MFScannerDetailFragment

    @ContributesAndroidInjector(modules = [ScannerFilterScreenModule::class])
    abstract fun scannerFilterFragment(): ScannerFilterFragment

    @ContributesAndroidInjector(modules = [ReturnSearchScreenModule::class])
    abstract fun returnSearchFragment(): ReturnSearchFragment

    @ContributesAndroidInjector(modules = [ReturnDashboardScreenModule::class])
    abstract fun returnDashboardFragment(): ReturnDashboardFragment

    companion object {
        @Provides
        fun mfCalcApi(retrofit: Retrofit): MfCalcApi = retrofit.create(MfCalcApi::class.java)
    }
}

/** The scanner page's presenter works for the page, reads which scanner it opened on and opens its filter in its host. */
@Module
object ScannerDetailScreenModule {

    @Provides
    fun view(fragment: MFScannerDetailFragment): ScannerDetailView = fragment

    @Provides
    fun args(fragment: MFScannerDetailFragment): Bundle = fragment.arguments ?: Bundle()

    @Provides
    fun activity(fragment: MFScannerDetailFragment): FragmentActivity = fragment.requireActivity()
}

/** The scanner filter's presenter works for the filter page and goes back from its host. */
@Module
object ScannerFilterScreenModule {

    @Provides
    fun view(fragment: ScannerFilterFragment): ScannerFilterContract = fragment

    @Provides
    fun activity(fragment: ScannerFilterFragment): FragmentActivity = fragment.requireActivity()
}

/** The calculator search's presenter works for the page and opens a scheme's calculator from its host. */
@Module
object ReturnSearchScreenModule {

    @Provides
    fun view(fragment: ReturnSearchFragment): ReturnSearchView = fragment

    @Provides
    fun activity(fragment: ReturnSearchFragment): FragmentActivity = fragment.requireActivity()
}

/** The calculator's presenter works for the page, reads its scheme and opens the scheme's order from its host. */
@Module
object ReturnDashboardScreenModule {

    @Provides
    fun view(fragment: ReturnDashboardFragment): ReturnDashboardView = fragment

    @Provides
    fun activity(fragment: ReturnDashboardFragment): FragmentActivity = fragment.requireActivity()

    @Provides
    fun args(fragment: ReturnDashboardFragment): Bundle = fragment.arguments ?: Bundle()
}
