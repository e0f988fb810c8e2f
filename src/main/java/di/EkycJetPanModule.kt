package di

import com.calrirex.jetrevamp.pancard.EkycJetPanFragment
import com.calrirex.jetrevamp.pancard.upload.EkycJetUploadSheet
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import panflow.EkycJetPanView

/** The PAN step is its presenter's view; its upload sheet is injected under it. */
@Module
abstract class EkycJetPanModule {

    @Binds
    abstract fun view(fragment: EkycJetPanFragment): EkycJetPanView

    @ContributesAndroidInjector(modules = [EkycJetUploadSheetModule::class])
    abstract fun uploadSheet(): EkycJetUploadSheet
}
