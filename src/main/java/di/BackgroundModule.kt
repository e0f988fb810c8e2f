/*
 * Registers injectors for four components that Android creates without a screen, and supplies two
 * app-wide singletons. Each contributed injector gets its own subcomponent with no extra modules,
 * so these components can inject only what the app component binds.
 */
package di

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import androidx.room.Room
import com.calrirex.app.core.network.NetworkReceiver
import com.calrirex.mobile.data.fcm.FcmListenerService
import com.calrirex.mobile.db.AppDatabase
import com.calrirex.mobile.feedback.InstallReferrerReceiver
import com.calrirex.mobile.helper.CacheCleanerIntentService
import com.calrirex.mobile.helper.UserLogsUploader
import connectivity.NetworkObserver
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import javax.inject.Singleton
import preference.PreferenceString

/**
 * What runs without a screen: the push service, the cache cleaner, the install-referrer receiver,
 * the log upload worker, the network state and the app's database.
 */
@Module
abstract class BackgroundModule {

    @ContributesAndroidInjector
    abstract fun fcmListenerService(): FcmListenerService

    @ContributesAndroidInjector
    abstract fun cacheCleanerIntentService(): CacheCleanerIntentService

    @ContributesAndroidInjector
    abstract fun installReferrerReceiver(): InstallReferrerReceiver

    @ContributesAndroidInjector
    abstract fun userLogsUploader(): UserLogsUploader

    /**
     * Static providers: the abstract class has no instance, so Dagger calls these through the
     * companion.
     */
    companion object {
        /** The push token FCM gave this install. */
        @Provides
        fun fcmTokenPref(preferences: SharedPreferences) = PreferenceString<String>(preferences, "fcmToken")

        /**
         * One NetworkReceiver for the component's life, shared by every caller. It is built from
         * the application context and the system ConnectivityManager.
         */
        @Provides
        @Singleton
        fun networkObserver(context: Context): NetworkObserver =
            NetworkReceiver(context, context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

        /**
         * Singleton, so the whole app shares one Room instance over the database file
         * app_database. It is created on first request, not when the app starts.
         */
        @Provides
        @Singleton
        fun appDatabase(context: Context): AppDatabase =
            Room.databaseBuilder(context, AppDatabase::class.java, "app_database").build()
    }
}
