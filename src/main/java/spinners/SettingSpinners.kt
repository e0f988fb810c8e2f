package spinners

import android.content.Context
import android.widget.ArrayAdapter
import com.calrirex.mobile.settings.SettingSpinnerData
import com.calrirex.mobile.settings.StartUpSpinnerData

/** The settings' drop-down of languages, filled when the settings load. */
fun createLanguageAdapter(context: Context): ArrayAdapter<SettingSpinnerData> = dropDown(context)

/** The settings' drop-down of the pages the app may open on, filled when the settings load. */
fun createStartUpScreenAdapter(context: Context): ArrayAdapter<StartUpSpinnerData> = dropDown(context)

private fun <T> dropDown(context: Context): ArrayAdapter<T> =
    ArrayAdapter<T>(context, android.R.layout.simple_spinner_item, mutableListOf()).apply {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
