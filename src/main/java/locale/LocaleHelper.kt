package locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** Gives a context the language the user chose in the app (preference "appLanguage"), English by default. */
object LocaleHelper {

    fun wrap(base: Context): Context {
        val language = base.getSharedPreferences(base.packageName + "_preferences", Context.MODE_PRIVATE)
            .getString("appLanguage", null) ?: "en"
        val configuration = Configuration(base.resources.configuration)
        configuration.setLocale(Locale(language))
        return base.createConfigurationContext(configuration)
    }
}
