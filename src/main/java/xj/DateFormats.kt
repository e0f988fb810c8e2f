package xj

import java.text.SimpleDateFormat
import java.util.Locale

/** The formats the screens show dates and times in. */
object DateFormats {
    val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.US)
    val timeFormat = SimpleDateFormat("HH:mm", Locale.US)
    /** A tick's date and time as the chart page reads it. */
    val df_Date13 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
}
