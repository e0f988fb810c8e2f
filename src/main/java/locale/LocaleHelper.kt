package locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** Gives a context the language the user chose in the app (preference "appLanguage"), English by default. */
object LocaleHelper {

    fun wrap(base: Context): Context {
        val language = getLanguage(base)
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(Locale(language))
        return base.createConfigurationContext(configuration)
    }

    /** The code of the language the user chose ("en" until one is chosen). */
    fun getLanguage(context: Context): String = preferences(context).getString("appLanguage", null) ?: "en"

    /** Keeps [language] as the app's language and shows [context]'s resources in it. */
    fun setLocale(context: Context, language: String) {
        preferences(context).edit().putString("appLanguage", language).apply()
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale(language))
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
    }

    private fun preferences(context: Context) =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
