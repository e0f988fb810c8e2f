package di

import com.calrirex.ekycexpress.jetlogin.jetverifyemailotp.EkycEmailFragment
import dagger.Binds
import dagger.Module
import presentation.EkycEmailView

/** The email page is its presenter's view. */
@Module
abstract class EkycEmailViewModule {

    @Binds
    abstract fun view(fragment: EkycEmailFragment): EkycEmailView
}
