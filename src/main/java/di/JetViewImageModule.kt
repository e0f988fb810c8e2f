package di

import com.calrirex.jetapp.viewUploadedImage.ViewImageFragment
import dagger.Binds
import dagger.Module
import gs.ViewImageView

/** The older uploaded-image viewer is the view its presenter drives. */
@Module
abstract class JetViewImageModule {

    @Binds
    abstract fun view(fragment: ViewImageFragment): ViewImageView
}
