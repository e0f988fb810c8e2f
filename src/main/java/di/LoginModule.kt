/*
 * Registers one injector for each login screen and for the verify dialog, each with a small module
 * that hands out the screen as its view contract. Where a screen needs them, that module also
 * gives its login host, its launch data or the screen as a plain Fragment. Bindings in a screen
 * module stay inside that screen's subcomponent, while the preference wrappers in the companion
 * are visible to all of them. Screens that report to the login host look the host up through their
 * parent fragment at injection time, so they must be child fragments of a fragment that implements
 * LoginResultListener.
 */
package di

import android.content.SharedPreferences
import androidx.fragment.app.Fragment
import au.LoginResultListener
import bu.LoginBaseContract
import com.calrirex.login_ui.base.LoginBaseFragment
import com.calrirex.login_ui.changepassword.ChangePasswordFragment
import com.calrirex.login_ui.customer.CustomerLoginFragment
import com.calrirex.login_ui.forgotpassword.ForgotPasswordFragment
import com.calrirex.login_ui.openaccount.OpenAnAccountFragment
import com.calrirex.login_ui.openpandobdialog.OpenVerifyPanDobFragment
import com.calrirex.login_ui.secondFA.AuthenticationFragment
import com.calrirex.login_ui.secondFAOTPAuthentication.LoginOtpFragment
import com.calrirex.login_ui.secondFAOTPAuthentication.TwoFAOTPData
import com.calrirex.login_ui.signup.GuestLoginFragment
import com.calrirex.login_ui.verifypan.VerifyUserDialogFragment
import com.calrirex.login_ui.verifypan.VerifyUserPageData
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import forgotpassword.ForgotPasswordView
import javax.inject.Named
import ku.PanDobView
import lu.AuthView
import mu.LoginOtpView
import nu.GuestLoginView
import openaccount.OpenAccountView
import passwordchange.ChangePasswordView
import preference.BooleanPreference
import prefs.FromForgotPassPref
import prefs.StringPref
import presenter.CustomerLoginView
import q60.UserManager

/**
 * The login screens: the login host and the screens it shows, and the verify dialog. Each screen
 * is its presenter's view; a screen the host shows reports its login results to the host.
 */
@Module
abstract class LoginModule {

    @ContributesAndroidInjector(modules = [LoginBaseScreen::class])
    abstract fun loginBaseFragment(): LoginBaseFragment

    @ContributesAndroidInjector(modules = [CustomerLoginScreen::class])
    abstract fun customerLoginFragment(): CustomerLoginFragment

    @ContributesAndroidInjector(modules = [GuestLoginScreen::class])
    abstract fun guestLoginFragment(): GuestLoginFragment

    @ContributesAndroidInjector(modules = [ForgotPasswordScreen::class])
    abstract fun forgotPasswordFragment(): ForgotPasswordFragment

    @ContributesAndroidInjector(modules = [OpenAccountScreen::class])
    abstract fun openAnAccountFragment(): OpenAnAccountFragment

    @ContributesAndroidInjector(modules = [AuthenticationScreen::class])
    abstract fun authenticationFragment(): AuthenticationFragment

    @ContributesAndroidInjector(modules = [LoginOtpScreen::class])
    abstract fun loginOtpFragment(): LoginOtpFragment

    @ContributesAndroidInjector(modules = [PanDobScreen::class])
    abstract fun openVerifyPanDobFragment(): OpenVerifyPanDobFragment

    @ContributesAndroidInjector(modules = [ChangePasswordScreen::class])
    abstract fun changePasswordFragment(): ChangePasswordFragment

    @ContributesAndroidInjector(modules = [VerifyUserScreen::class])
    abstract fun verifyUserDialogFragment(): VerifyUserDialogFragment

    /**
     * The login host binds its view contract and nothing else, with no login host, arguments or
     * Fragment binding.
     */
    @Module
    abstract class LoginBaseScreen {
        @Binds
        abstract fun view(fragment: LoginBaseFragment): LoginBaseContract
    }

    @Module
    abstract class CustomerLoginScreen {
        @Binds
        abstract fun view(fragment: CustomerLoginFragment): CustomerLoginView

        companion object {
            /**
             * requireParentFragment throws IllegalStateException if the screen has no parent
             * fragment, and the cast throws ClassCastException if that parent does not implement
             * LoginResultListener; either failure stops this screen from being injected.
             */
            @Provides
            fun loginHost(fragment: CustomerLoginFragment) = fragment.requireParentFragment() as LoginResultListener
        }
    }

    @Module
    abstract class GuestLoginScreen {
        @Binds
        abstract fun view(fragment: GuestLoginFragment): GuestLoginView

        companion object {
            /**
             * Works the same way as customer login: the guest screen's results go to its parent
             * fragment, which must implement LoginResultListener.
             */
            @Provides
            fun loginHost(fragment: GuestLoginFragment) = fragment.requireParentFragment() as LoginResultListener
        }
    }

    @Module
    abstract class ForgotPasswordScreen {
        @Binds
        abstract fun view(fragment: ForgotPasswordFragment): ForgotPasswordView
    }

    @Module
    abstract class ChangePasswordScreen {
        @Binds
        abstract fun view(fragment: ChangePasswordFragment): ChangePasswordView

        /**
         * Exposes the same fragment instance as a plain Fragment for anything in this subcomponent
         * that needs one.
         */
        @Binds
        abstract fun screen(fragment: ChangePasswordFragment): Fragment
    }

    @Module
    abstract class OpenAccountScreen {
        @Binds
        abstract fun view(fragment: OpenAnAccountFragment): OpenAccountView
    }

    @Module
    abstract class AuthenticationScreen {
        @Binds
        abstract fun view(fragment: AuthenticationFragment): AuthView

        @Binds
        abstract fun fragment(fragment: AuthenticationFragment): Fragment

        companion object {
            @Provides
            fun loginHost(fragment: AuthenticationFragment) = fragment.requireParentFragment() as LoginResultListener
        }
    }

    @Module
    abstract class LoginOtpScreen {
        @Binds
        abstract fun view(fragment: LoginOtpFragment): LoginOtpView

        @Binds
        abstract fun fragment(fragment: LoginOtpFragment): Fragment

        /**
         * Both providers run when the OTP screen is injected: the parent must implement
         * LoginResultListener, and requireArguments plus !! fail unless the arguments hold a
         * TwoFAOTPData under pageDataOtp.
         */
        companion object {
            @Provides
            fun loginHost(fragment: LoginOtpFragment) = fragment.requireParentFragment() as LoginResultListener

            /** The OTP step the login host opened the screen with. */
            @Provides
            fun otpData(fragment: LoginOtpFragment): TwoFAOTPData =
                fragment.requireArguments().getParcelable("pageDataOtp")!!
        }
    }

    @Module
    abstract class PanDobScreen {
        @Binds
        abstract fun view(fragment: OpenVerifyPanDobFragment): PanDobView

        @Binds
        abstract fun fragment(fragment: OpenVerifyPanDobFragment): Fragment

        companion object {
            /**
             * requireArguments throws when the dialog was shown without arguments, and !! throws
             * when openPanDobArgs holds no VerifyUserPageData.
             */
            @Provides
            fun pageData(fragment: OpenVerifyPanDobFragment): VerifyUserPageData =
                fragment.requireArguments().getParcelable("openPanDobArgs")!!
        }
    }

    @Module
    abstract class VerifyUserScreen {
        /**
         * Within its subcomponent, the dialog itself is handed out wherever UserManager is asked
         * for.
         */
        @Binds
        abstract fun view(fragment: VerifyUserDialogFragment): UserManager

        @Binds
        abstract fun fragment(fragment: VerifyUserDialogFragment): Fragment
    }

    /**
     * These providers are unscoped, so each injection builds a new wrapper over the injected
     * SharedPreferences. They are declared on the outer module, so every screen subcomponent above
     * can inject them.
     */
    companion object {
        /** Whether customer login offers guest sign-up. */
        @Provides
        @Named("guestSignUp")
        fun guestSignUp(preferences: SharedPreferences) = BooleanPreference(preferences, "guestSignUp", true)

        /** Whether the app is used before any login, when customer login offers the markets. */
        @Provides
        @Named("preLogin")
        fun preLogin(preferences: SharedPreferences) = BooleanPreference(preferences, "preLogin", true)

        /**
         * The key comes from FromForgotPassPref.KEY rather than a literal, so other code using
         * that constant names the same stored entry. This flag defaults to false, while the two
         * flags above default to true.
         */
        @Provides
        @Named("fromForgotPass")
        fun fromForgotPass(preferences: SharedPreferences) = BooleanPreference(preferences, FromForgotPassPref.KEY, false)

        /**
         * Unlike the flags, this wrapper is built without a default value.
         */
        @Provides
        @Named("loginValidator")
        fun loginValidator(preferences: SharedPreferences) = StringPref(preferences, "loginValidator")
    }
}
