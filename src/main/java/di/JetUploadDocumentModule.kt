package di

import com.calrirex.jetapp.uploadphoto.JetUploadDocumentFragment
import dagger.Binds
import dagger.Module
import mvp.JetUploadDocumentView

/** The older documents step is the view its presenter drives. */
@Module
abstract class JetUploadDocumentModule {

    @Binds
    abstract fun view(fragment: JetUploadDocumentFragment): JetUploadDocumentView
}
