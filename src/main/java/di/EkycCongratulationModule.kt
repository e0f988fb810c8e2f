package di

import com.calrirex.jetrevamp.addfund.EkycAddFundDialog
import com.calrirex.jetrevamp.congratulation.EkycJetCongratulationFragment
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import vs.FundTransferResponse

/** The congratulations page is its presenter's view; its add-funds sheet is injected under it. */
@Module
abstract class EkycCongratulationModule {

    @Binds
    abstract fun view(fragment: EkycJetCongratulationFragment): FundTransferResponse

    @ContributesAndroidInjector(modules = [EkycAddFundDialogModule::class])
    abstract fun addFundDialog(): EkycAddFundDialog
}
