/*
 * Registers the settings, profile, menu, about and biometric screens for Dagger's Android
 * injection. Each screen gets a small module that binds the page as its presenter's view and, for
 * some, provides the page's activity. A nested module is installed only in the subcomponent whose
 * annotation lists it, so each page's FragmentActivity binding refers to that page's own host. The
 * companion supplies the schedulers and the profile and settings server interfaces to every screen
 * here.
 */
package di

import androidx.fragment.app.FragmentActivity
import bf0.ProfileApi
import bf0.ProfileView
import com.calrirex.mobile.profile.ProfileFragment
import com.calrirex.mobile.profile.dialog.EditUserDetailsDialogFragment
import editdetails.EditUserDetailsView
import com.calrirex.mobile.settings.FingerPrintPopUpDialogFragment
import com.calrirex.mobile.settings.SettingFragment
import com.calrirex.mobile.settings.SettingsApi
import com.calrirex.mobile.settings.SettingsView
import com.calrirex.mobile.settings.primarymenu.PrimaryMenuFragment
import menuitems.PrimaryMenuView
import com.calrirex.mobile.settings.aboutapp.AboutAppFragment
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import retrofit2.Retrofit
import schedulers.RxSchedulers

/** The settings and profile screens. */
@Module
abstract class SettingsModule {

    @ContributesAndroidInjector
    abstract fun aboutAppFragment(): AboutAppFragment

    @ContributesAndroidInjector(modules = [Profile::class])
    abstract fun profileFragment(): ProfileFragment

    @ContributesAndroidInjector(modules = [Settings::class])
    abstract fun settingFragment(): SettingFragment

    @ContributesAndroidInjector
    abstract fun fingerPrintPopUpDialogFragment(): FingerPrintPopUpDialogFragment

    @ContributesAndroidInjector(modules = [EnableBioMetricModule::class])
    abstract fun enableBioMetricDialogFragment(): com.calrirex.mobile.enablebiometric.EnableBioMetricDialogFragment

    @Module
    abstract class Settings {
        @Binds abstract fun view(page: SettingFragment): SettingsView
        companion object {
            @Provides fun host(page: SettingFragment): FragmentActivity = page.requireActivity()
        }
    }

    @ContributesAndroidInjector(modules = [PrimaryMenu::class])
    abstract fun primaryMenuFragment(): PrimaryMenuFragment

    @Module
    abstract class PrimaryMenu {
        @Binds abstract fun view(page: PrimaryMenuFragment): PrimaryMenuView
        companion object {
            @Provides fun host(page: PrimaryMenuFragment): FragmentActivity = page.requireActivity()
        }
    }

    @Module
    abstract class Profile {
        @Binds abstract fun view(page: ProfileFragment): ProfileView
        companion object {
            @Provides fun host(page: ProfileFragment): FragmentActivity = page.requireActivity()
        }
    }

    @ContributesAndroidInjector(modules = [EditUserDetails::class])
    abstract fun editUserDetailsDialogFragment(): EditUserDetailsDialogFragment

    /**
     * The edit dialog gets only its view binding, so anything else it injects must come from the
     * parent graph.
     */
    @Module
    abstract class EditUserDetails {
        @Binds abstract fun view(page: EditUserDetailsDialogFragment): EditUserDetailsView
    }

    companion object {
        @Provides
        fun schedulers(): RxSchedulers = RxSchedulers.DEFAULT

        @Provides
        fun profileApi(retrofit: Retrofit): ProfileApi = retrofit.create(ProfileApi::class.java)

        @Provides
        fun settingsApi(retrofit: Retrofit): SettingsApi = retrofit.create(SettingsApi::class.java)
    }
}

/** The fingerprint offer: its presenter works for the dialog. */
@Module
object EnableBioMetricModule {

    @Provides
    fun view(fragment: com.calrirex.mobile.enablebiometric.EnableBioMetricDialogFragment): q00.EnableBioMetricView = fragment
}
