package di

import com.calrirex.jetrevamp.aadhar.EkycJetAadharFragment
import com.calrirex.jetrevamp.aadhar.upload.EkycJetAadharUploadSheet
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import hs.AadharView

/** The Aadhaar section is its presenter's view; its upload sheet is injected under it. */
@Module
abstract class EkycAadharModule {

    @Binds
    abstract fun view(fragment: EkycJetAadharFragment): AadharView

    @ContributesAndroidInjector(modules = [EkycAadharUploadSheetModule::class])
    abstract fun uploadSheet(): EkycJetAadharUploadSheet
}
