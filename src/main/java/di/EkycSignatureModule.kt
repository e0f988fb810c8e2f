package di

import com.calrirex.jetrevamp.pancard.upload.EkycJetUploadSheet
import com.calrirex.jetrevamp.signature.EkycSignatureAccordionFragment
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import signaturecontract.SignatureView

/** The signature section is its presenter's view; its upload sheet is injected under it. */
@Module
abstract class EkycSignatureModule {

    @Binds
    abstract fun view(fragment: EkycSignatureAccordionFragment): SignatureView

    @ContributesAndroidInjector(modules = [EkycJetUploadSheetModule::class])
    abstract fun uploadSheet(): EkycJetUploadSheet
}
