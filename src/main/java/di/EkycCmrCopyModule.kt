package di

import com.calrirex.jetrevamp.cmrcopy.EkycCmrCopyFragment
import com.calrirex.jetrevamp.pancard.upload.EkycJetUploadSheet
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import rs.CmrView

/** The CMR copy step is its presenter's view; its upload sheet is injected under it. */
@Module
abstract class EkycCmrCopyModule {

    @Binds
    abstract fun view(fragment: EkycCmrCopyFragment): CmrView

    @ContributesAndroidInjector(modules = [EkycJetUploadSheetModule::class])
    abstract fun uploadSheet(): EkycJetUploadSheet
}
