package di

import androidx.fragment.app.FragmentActivity
import com.calrirex.mobile.insta_option_ui.api.InstaApi
import com.calrirex.mobile.insta_option_ui.dabbler.InstaDashBoardFragment
import com.calrirex.mobile.insta_option_ui.orderpreview.OrderPreviewFragment
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dashboard.InstaDashboardView
import retrofit2.Retrofit

/** The option strategy screens and the server calls they make. */
@Module
abstract class InstaModule {

    @ContributesAndroidInjector(modules = [InstaDashboardModule::class])
    abstract fun instaDashBoardFragment(): InstaDashBoardFragment

    @ContributesAndroidInjector
    abstract fun orderPreviewFragment(): OrderPreviewFragment

    companion object {
        @Provides
        fun instaApi(retrofit: Retrofit): InstaApi = retrofit.create(InstaApi::class.java)
    }
}

/** The dashboard's presenter works for the dashboard and navigates from its host. */
@Module
object InstaDashboardModule {

    @Provides
    fun view(fragment: InstaDashBoardFragment): InstaDashboardView = fragment

    @Provides
    fun activity(fragment: InstaDashBoardFragment): FragmentActivity = fragment.requireActivity()
}
