/*
 * Registers the account-opening documents fragment as the view type its presenter receives, and
 * declares one injector for each section fragment, each with its own module. Wherever this module
 * is installed, those section injectors become children of that component, so each section's graph
 * can use everything bound there.
 */
package di

import com.calrirex.jetrevamp.aadhar.EkycJetAadharFragment
import com.calrirex.jetrevamp.incomeproof.EkycIncomeProofAccordianFragment
import com.calrirex.jetrevamp.signature.EkycSignatureAccordionFragment
import com.calrirex.jetrevamp.uploadDocument.EkycUploadDocumentFragment
import com.calrirex.jetrevamp.uploadphoto.EkycJetPhotoUploadFragment
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import it.JetFundTransferView

/** The documents step is its presenter's view; its four sections are injected under it. */
@Module
abstract class EkycUploadDocumentModule {

    /**
     * Nothing new is built: every request for it.JetFundTransferView is answered with the
     * documents fragment itself.
     */
    @Binds
    abstract fun view(fragment: EkycUploadDocumentFragment): JetFundTransferView

    @ContributesAndroidInjector(modules = [EkycSignatureModule::class])
    abstract fun signature(): EkycSignatureAccordionFragment

    @ContributesAndroidInjector(modules = [EkycIncomeProofModule::class])
    abstract fun incomeProof(): EkycIncomeProofAccordianFragment

    @ContributesAndroidInjector(modules = [EkycAadharModule::class])
    abstract fun aadhaar(): EkycJetAadharFragment

    @ContributesAndroidInjector(modules = [EkycPhotoUploadModule::class])
    abstract fun photo(): EkycJetPhotoUploadFragment
}
