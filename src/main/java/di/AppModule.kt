package di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import prefs.StringPref

/** What the whole app shares: its context, its preferences and its JSON mapper. */
@Module
object AppModule {

    @Provides
    fun context(application: Application): Context = application

    @Provides
    @Singleton
    fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    @Provides
    @Singleton
    fun gson() = Gson()

    /** The id of the app shortcut the user opened the app from. */
    @Provides
    fun appShortCutId(preferences: SharedPreferences) = StringPref(preferences, "appShortCutId")
}
