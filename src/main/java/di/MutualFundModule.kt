package di

import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.mutualfund.investinmf.InvestInMFFragment
import com.calrirex.mobile.mutualfunddomain.MfApi
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import presentation.InvestInMfContract
import retrofit2.Retrofit

/** The mutual-fund screens and the server calls they make. */
@Module
abstract class MutualFundModule {

    @ContributesAndroidInjector(modules = [InvestInMfScreenModule::class])
    abstract fun investInMFFragment(): InvestInMFFragment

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
