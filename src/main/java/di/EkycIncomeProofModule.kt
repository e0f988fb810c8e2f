package di

import com.calrirex.jetrevamp.incomeproof.EkycIncomeProofAccordianFragment
import com.calrirex.jetrevamp.pancard.upload.EkycJetUploadSheet
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import zs.IncomeProofView

/** The income proof section is its presenter's view; its upload sheet is injected under it. */
@Module
abstract class EkycIncomeProofModule {

    @Binds
    abstract fun view(fragment: EkycIncomeProofAccordianFragment): IncomeProofView

    @ContributesAndroidInjector(modules = [EkycJetUploadSheetModule::class])
    abstract fun uploadSheet(): EkycJetUploadSheet
}
