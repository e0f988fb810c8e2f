package di

import com.calrirex.jetrevamp.uploadphoto.EkycJetPhotoUploadFragment
import dagger.Binds
import dagger.Module
import photoupload.EkycJetPhotoUploadView

/** The live photo section is its presenter's view. */
@Module
abstract class EkycPhotoUploadModule {

    @Binds
    abstract fun view(fragment: EkycJetPhotoUploadFragment): EkycJetPhotoUploadView
}
