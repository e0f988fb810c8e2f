/*
 * Contributes the two account-opening hosts, each with its own module set, so each host's pages
 * resolve within that host. It also supplies the EkycApi client and five preference wrappers told
 * apart by @Named.
 */
package di

import android.content.SharedPreferences
import com.calrirex.ekycexpress.core.CommonActivity
import com.calrirex.ekycexpress.jetlogin.core.LoginActivity
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import ekyc.EkycApi
import javax.inject.Named
import prefs.StringPref
import retrofit2.Retrofit
import vj.BooleanPref

/**
 * Account opening: its two hosts (LoginActivity for the lead capture, CommonActivity for the
 * steps after it), its server calls and the preferences the lead-capture host keeps.
 */
@Module
abstract class EkycModule {

    @ContributesAndroidInjector(modules = [EkycLoginModule::class])
    abstract fun loginActivity(): LoginActivity

    /**
     * CommonActivity also installs JetappModule, so its steps can inject those bindings alongside
     * EkycCommonModule's.
     */
    @ContributesAndroidInjector(modules = [EkycCommonModule::class, JetappModule::class])
    abstract fun commonActivity(): CommonActivity

    companion object {
        @Provides
        fun ekycApi(retrofit: Retrofit): EkycApi = retrofit.create(EkycApi::class.java)

        /**
         * Unscoped: each injection wraps the shared SharedPreferences again. Every wrapper for a
         * key reads and writes the same stored value.
         */
        @Provides
        @Named("checkTraderApp")
        fun checkTraderApp(preferences: SharedPreferences) = BooleanPref(preferences, "checkTraderApp")

        @Provides
        @Named("prefDeeplinkUrl")
        fun prefDeeplinkUrl(preferences: SharedPreferences) = BooleanPref(preferences, "prefDeeplinkUrl")

        @Provides
        @Named("appsFlyerData")
        fun appsFlyerData(preferences: SharedPreferences) = StringPref(preferences, "appsFlyerData")

        @Provides
        @Named("fcmToken")
        fun fcmToken(preferences: SharedPreferences) = StringPref(preferences, "fcmToken")

        @Provides
        @Named("appId")
        fun appId(preferences: SharedPreferences) = StringPref(preferences, "appId")
    }
}
