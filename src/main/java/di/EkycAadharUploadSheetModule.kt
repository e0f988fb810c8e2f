package di

import com.calrirex.jetrevamp.aadhar.upload.EkycJetAadharUploadSheet
import dagger.Binds
import dagger.Module
import `is`.AadharUploadView

/** The Aadhaar upload sheet is its presenter's view. */
@Module
abstract class EkycAadharUploadSheetModule {

    @Binds
    abstract fun view(sheet: EkycJetAadharUploadSheet): AadharUploadView
}
