/*
 * Sets up the lead-capture host, LoginActivity: EkycPages as its FragmentResolver, the activity as
 * FragmentActivity, and injectors for its pages. The splash and verify-email pages take no module,
 * so they can inject only what this host and the app bind. The other pages bind themselves as
 * their presenters' views.
 */
package di

import androidx.fragment.app.FragmentActivity
import com.calrirex.ekycexpress.jetlogin.core.LoginActivity
import com.calrirex.ekycexpress.jetlogin.jetsplash.JetSplashScreenFragment
import com.calrirex.ekycexpress.jetlogin.jetverifyemailotp.EkycEmailFragment
import com.calrirex.ekycexpress.jetlogin.jetverifyemailotp.JetVerifyEmailFragment
import com.calrirex.ekycexpress.jetlogin.otpsheet.EkycBottomOtpSheet
import com.calrirex.ekycexpress.jetlogin.registration.revamp.EkycRegistrationFragment
import com.calrirex.ekycexpress.core.EkycPages
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import navigator.FragmentResolver

/** The lead-capture host's pages: splash, lead form, email, and the OTP sheet of the last two. */
@Module
abstract class EkycLoginModule {

    @Binds
    abstract fun pages(pages: EkycPages): FragmentResolver

    @Binds
    abstract fun activity(activity: LoginActivity): FragmentActivity

    @ContributesAndroidInjector
    abstract fun splash(): JetSplashScreenFragment

    @ContributesAndroidInjector(modules = [EkycRegistrationViewModule::class])
    abstract fun registration(): EkycRegistrationFragment

    @ContributesAndroidInjector(modules = [EkycEmailViewModule::class])
    abstract fun email(): EkycEmailFragment

    @ContributesAndroidInjector
    abstract fun jetVerifyEmail(): JetVerifyEmailFragment

    /**
     * Installed at the host level rather than under one page, so one sheet injector serves
     * whichever page in this host opens it.
     */
    @ContributesAndroidInjector(modules = [OtpSheetViewModule::class])
    abstract fun otpSheet(): EkycBottomOtpSheet
}
