package di

import com.calrirex.jetrevamp.pancard.upload.EkycJetUploadSheet
import dagger.Binds
import dagger.Module
import et.UploadSheetView

/** A document upload sheet is its presenter's view. */
@Module
abstract class EkycJetUploadSheetModule {

    @Binds
    abstract fun view(sheet: EkycJetUploadSheet): UploadSheetView
}
